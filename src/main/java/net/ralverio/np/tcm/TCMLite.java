/*
 * Turns raw ticket bytes into a Ticket with no verification step. getInformationWithoutVerify
 * checks length and version. setTicketHeader then decodes the 4-byte header. setFullTicketValue
 * walks the element tree parsed from the remaining bytes and fills the ticket, its Subject,
 * entitlements and roles. The combined version number decides which optional fields exist and
 * where later fields sit, and failures surface as BrokenTicketException or
 * UnsupportedVersionException.
 */
package net.ralverio.np.tcm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;

import net.ralverio.np.ticket.BrokenTicketException;
import net.ralverio.np.ticket.Entitlement;
import net.ralverio.np.ticket.EntitlementBefore21;
import net.ralverio.np.ticket.NPDate;
import net.ralverio.np.ticket.Role;
import net.ralverio.np.ticket.Subject;
import net.ralverio.np.ticket.Ticket;
import net.ralverio.np.ticket.element.BinaryDataElement;
import net.ralverio.np.ticket.element.Element;

public class TCMLite {
    protected static final int      SCE_NET_NP_TICKET_HEADER_SIZE = 4;

    protected TCMLite() {}

    public static Ticket getInformationWithoutVerify(byte[] data)
                                               throws BrokenTicketException,
                                                      UnsupportedVersionException
    {
        if(data == null) {
            throw new BrokenTicketException("Ticket data is null.");
        }

        // Inputs of 0 to 3 bytes fail here; exactly 4 bytes pass and leave an empty body for the
        // element parser.
        if(data.length < SCE_NET_NP_TICKET_HEADER_SIZE) {
            throw new BrokenTicketException("Too short ticket.");
        }
        
        // majorとminor取り出し
        int major_version = (data[0] & 0xF0) >> 4;
        // Major is the high nibble of byte 0: 0x31 gives major 3, and setTicketHeader takes packet
        // id 1 from the low nibble.
        int minor_version;
        // Byte 1 is read as unsigned: a stored 0xC8 arrives as -56 and becomes 200.
        if (data[1] < 0){
            minor_version = data[1] + 256;
        }
        else {
            minor_version = data[1];
        }

        // バージョン検査
        if (!validateTicketVersion(major_version, minor_version)) {
            // Any pair validateTicketVersion does not list, such as 3.100 or 4.1, stops here
            // before a Ticket is built.
            throw new UnsupportedVersionException("Unsupported version (" +
                          major_version + "." + minor_version + ")");
        }
        // バージョン番号
        int version = (major_version << 8) + minor_version;
        
        // Just above, version packs both numbers into one int: 3.50 gives (3 << 8) + 50 = 0x0332,
        // the threshold for the platform field.
        Ticket ticket = new Ticket();

        // チケットヘッダ設定
        setTicketHeader(ticket, data, major_version, minor_version);
        
        // The mini flag is known only once the header is decoded, so a mini ticket is rejected
        // after setTicketHeader has filled the object.
        if(ticket.isMiniTicket()) {
            throw new BrokenTicketException("This method can not parse MiniTicket.");
        }
        else {
            // チケット本体の構造解析
            setFullTicketValue(ticket, data, version);
        }
        
        return ticket;
    }

    /**
     * Byte 3 carries four flag bits: 0x1 jumbo, 0x2 partial, 0x4 entitlement, 0x8 mini; byte 2 is
     * not read.
     */
    protected static void setTicketHeader(Ticket ticket, byte[] ticket_data,
            int major_version, int minor_version)
    {
            ticket.setBinary(ticket_data);
            ticket.setPacketFormatVersionNumber(major_version);
            ticket.setPacketId(ticket_data[0] & 0xF);
            ticket.setMinorVersion(minor_version);
            // フラグ類設定
            ticket.setPartialPacket((ticket_data[3] & 0x2) != 0);
            ticket.setJumboPacket((ticket_data[3] & 0x1) != 0);
            ticket.setEntitlementFlag((ticket_data[3] & 0x4) != 0);
            ticket.setIsMiniTicket((ticket_data[3] & 0x8) != 0);
    }

    protected static void setFullTicketValue(Ticket ticket, byte[] ticket_data,
                                                   int version)
                                               throws BrokenTicketException
    {
        // ヘッダー終わりからバイナリ列を切り出す
        byte[] ticket_body = new byte[ticket_data.length - SCE_NET_NP_TICKET_HEADER_SIZE];
        System.arraycopy(ticket_data, SCE_NET_NP_TICKET_HEADER_SIZE, ticket_body,
                0, ticket_body.length);

        // The parsed result is navigated as nested arrays: ce[0] holds an array whose first node
        // holds the body fields te, with indexes 0 to 8 running serial to service id. Any cast,
        // index or stream error, and any IllegalArgumentException from the Subject, Entitlement or
        // Role setters, falls to the catch below.
        try {
            // 構造に合わせてエレメントを分解する
            Element []ce = Element.parse(ticket_body, version);
    
            // 取り出す
            Element []ce1 = (Element [])ce[0].getValue();
            // TicketBody以下を配列として取り出す
            Element []te = (Element [])ce1[0].getValue();
    
            // TicketのSerialIDの設定
            ticket.setSerial((byte [])te[0].getValue());

            // TicketのIssuerID
            ticket.setIssuerId(((Integer)te[1].getValue()).intValue());
            // Issue日付の設定
            ticket.setIssuedDate(((Long)te[2].getValue()).longValue());
            // Expire時刻の設定
            ticket.setNotOnOrAfterDate(((Long)te[3].getValue()).longValue());
            
            // サブジェクト関連の設定
            Subject subject = new Subject();
            // アカウントID
            subject.setAccountId(((Long)te[4].getValue()).longValue());
            // オンラインID
            subject.setOnlineId((String)te[5].getValue());
            // コンテンツ地域
            subject.setRegion((byte [])te[6].getValue());
            // ドメイン
            subject.setDomain((String)te[7].getValue());
    
            // ServiceIDの設定
            ticket.setServiceId((byte [])te[8].getValue());

            // ここから先、バージョンの変化にあわせてオフセットがズレていく
            int offset = 0;
    
            // DOB
            if(version >= 0x0300) {
                // From 3.0 a date of birth sits at te[9] and every later field moves one slot
                // right, tracked by offset.
                int dob_val = ((Integer)te[9].getValue()).intValue();
                // The int carries its upper 16 bits, then two single bytes: 0x01230A05 splits into
                // (0x0123, 0x0A, 0x05).
                subject.setDob(new NPDate(
                        (dob_val & 0xFFFF0000) >> 16,
                        (dob_val & 0xFF00) >> 8,
                        (dob_val & 0xFF)));
                ++offset;
            }
            
            // ステータスの設定
            subject.setStatus(((Integer)te[9 + offset].getValue()).intValue());
        
            // A status whose low byte is 0x80 to 0xFF is followed by a duration; status 0x81 on a
            // 3.0 ticket puts it at te[11] and offset becomes 2.
            if (((subject.getStatus() & 0xFF) >= 0x80)) {
                subject.setDuration(((Long)te[10 + offset].getValue()).longValue());
                ++offset;
            }

            // チケットにSubject情報の設定
            ticket.setSubject(subject);

            // 11項目にBinaryDataが来たらcookie
            if(te[10 + offset] instanceof BinaryDataElement) {
                // The cookie is optional and recognised only by its element type; when present,
                // entitlements and roles move one slot further.
                ticket.setCookie((byte [])te[10 + offset].getValue());
                ++offset;
            }
    
            ArrayList<Entitlement> entitlements = new ArrayList<Entitlement>();
            
            // バージョンによってentitlementsElementの構造が変わる
            if(version >= 0x0300) {
                // From 3.0 entitlements are one packed byte array read record by record: header
                // byte, id bytes, 8-byte created date, optional 8-byte expiry, optional two 4-byte
                // counters.
                byte[] el = (byte [])te[10 + offset].getValue();
                int i = 0;
                
                while(i < el.length) {
                    Entitlement entitlement = new Entitlement();
                    // Low five header bits give the id length, 0 meaning a full 32 bytes; 0x20
                    // marks an expiry and 0x40 marks usage counters.
                    byte header = el[i++];

                    // Entitlement_ID
                    int eid_size = header & 0x1f;
                    if(eid_size == 0) {
                        eid_size = Entitlement.ENTITLEMENT_ID_LENGTH;
                    }

                    byte[] eid = new byte[Entitlement.ENTITLEMENT_ID_LENGTH];
                    if(eid_size > 8) {
                        // Ids longer than 8 bytes are copied as they are into the zero-filled
                        // 32-byte buffer.
                        System.arraycopy(el, i, eid, 0, eid_size);
                    }
                    else {
                        // ServiceID+ハイフン+オラクルビットの場合
                        int j = 0;
                        // Short ids are suffixes: the service id up to its first zero byte, a
                        // hyphen, then the suffix; a 19-byte service id with a 4-byte suffix fills
                        // 0 to 18, '-' at 19, suffix at 20 to 23.
                        byte[] service_id = ticket.getServiceId();
                        for(; j < service_id.length && service_id[j] != 0; ++j);
                        System.arraycopy(service_id, 0, eid, 0, j);
                        eid[j] = '-';
                        System.arraycopy(el, i, eid, j+1, eid_size);
                    }
                    i += eid_size;
                    entitlement.setEntitlementId(eid);

                    // The stream starts at i but never moves it, so each read below is paired with
                    // a manual i increase to find the next header; reads are big-endian and a
                    // short record throws EOFException.
                    DataInputStream din = new DataInputStream(new ByteArrayInputStream(el, i, el.length - i));

                    // created date
                    entitlement.setCreatedDate(din.readLong());
                    i += 8;

                    // expired date
                    if((header & 0x20) != 0) {
                        entitlement.setExpiredDate(din.readLong());
                        i += 8;
                    } else {
                        entitlement.setExpiredDate(0L);
                    }

                    // 0x40が1なら回数と残りを持っている. else notusageタイプ
                    if((header & 0x40) != 0) {
                        entitlement.setType(Entitlement.USAGE_BASED);
                        entitlement.setRemainingCount(din.readInt());
                        int cc = din.readInt();
                        // The consumed count is an unsigned 32-bit value: a read of -1 becomes
                        // 4294967295, exactly CONSUMED_COUNT_MAX_VALUE.
                        entitlement.setConsumedCount(cc < 0 ? cc + 4294967296L : cc);
                        i += 8;
                    }
                    else {
                        entitlement.setType(Entitlement.NOT_USAGE_BASED);
                    }

                    din.close();
                    entitlements.add(entitlement);
                }
            }
            else {
                // 数だけ回す
                Element []ce2 = (Element [])te[10 + offset].getValue();
                // Before 3.0 each entitlement is its own element array: id, created, expired,
                // type, then remaining and consumed when usage based, then an optional annotation.
                for(int i = 0; i < ce2.length; ++i) {
                    Element []ee = (Element [])ce2[i].getValue();
        
                    // バージョンに応じたインスタンスを作る
                    Entitlement entitlement;
                    int ent_offset = 0;
                    // Only 2.0 and 2.1 reach this branch; the chosen class's setEntitlementId
                    // demands 32-byte ids for 2.1 and 24-byte ids for 2.0.
                    if(version >= 0x0201) {
                        entitlement = new Entitlement(); 
                    } else {
                        entitlement = new EntitlementBefore21(); 
                    }
        
                    entitlement.setEntitlementId((byte [])ee[0].getValue());
                    entitlement.setCreatedDate(((Long)ee[1].getValue()).longValue());
                    entitlement.setExpiredDate(((Long)ee[2].getValue()).longValue());
        
                    entitlement.setType(((Integer)ee[3].getValue()).intValue());
        
                    if (entitlement.getType() == Entitlement.USAGE_BASED) {
                        entitlement.setRemainingCount(((Integer)ee[4].getValue()).intValue());
        
                        entitlement.setConsumedCount(((Integer)ee[5].getValue()).intValue());
                        // unsigned int -> long
                        if(entitlement.getConsumedCount() < 0) {
                            entitlement.setConsumedCount(entitlement.getConsumedCount() + 4294967296L);
                        }
        
                        ent_offset += 2;
                    }
        
                    // アノテーションはoptional
                    if(ee.length > 4 + ent_offset) {
                        // The annotation exists only when a slot follows the fixed fields: index
                        // 4, or 6 for usage-based entitlements.
                        entitlement.setAnnotation((byte [])ee[4 + ent_offset].getValue());
                    }
        
                    entitlements.add(entitlement);
                }
            }

            // Entitlements の設定
            Entitlement[] ents = new Entitlement[entitlements.size()];
            entitlements.toArray(ents);
            ticket.setEntitlements(ents);
    
            // Roles の設定
            Element []ce3 = (Element [])te[10 + offset + 1].getValue();
            // Roles follow entitlements at te[11 + offset]; each role array holds id then domain.
            ArrayList<Role> roles = new ArrayList<Role>();
        
            for(int i = 0; i < ce3.length; ++i) {
                Element []ee = (Element [])ce3[i].getValue();
                Role role = new Role(); 
                role.setRoleId(((Integer)ee[0].getValue()).intValue());
                role.setRoleDomain(((String)ee[1].getValue()));
                roles.add(role);
            }
            Role [] rs = new Role[roles.size()];
            roles.toArray(rs);
            ticket.setRoles(rs);

            // バージョン0x0332以降はプラットフォーム情報を持つ
            if(version >= 0x0332) {
                byte [] platform = (byte [])te[10 + offset + 2].getValue();
                ticket.setPlatform(platform);
                ++offset;
            }
        } catch(Exception ex) {
            // Each parse failure is rewrapped with its cause, so callers see one checked type.
            throw new BrokenTicketException("Unknown structure ticket.", ex);
        }
                
        return;
    }

    /**
     * Accepts 2.0, 2.1, 3.0 to 3.99 and 4.0; minor is never negative here because it was read
     * unsigned.
     */
    protected static boolean validateTicketVersion(int major_version, int minor_version) {
        if ((major_version == 2 && minor_version == 0) ||
             (major_version == 2 && minor_version == 1) ||
             (major_version == 3 && minor_version <= 99) ||
             (major_version == 4 && minor_version == 0)) {
                return true;
        }

        return false;
    }
}
