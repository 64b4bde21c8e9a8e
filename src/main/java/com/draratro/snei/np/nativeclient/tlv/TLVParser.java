/*
 * Splits a byte region into TLV elements, groups their raw copies by tag, and on request turns
 * them into typed TLV objects. The constructor runs the static scan once over the region from the
 * given offset and keeps the resulting map. The get methods look entries up by tag, create an
 * instance through Tag.newInstance, apply the stored protocol version and call pack on the copied
 * header-plus-value array. Required variants throw when nothing matches; optional ones return null
 * or an empty list. A second static scan finds a single tag without building the map.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TLVParser {

	private int version = 2;
	
	/**
	 * Maps each tag to its raw element arrays in the order the elements appeared. Each array holds
	 * the 4-byte header followed by the value.
	 */
	private Map<Tag, List<byte[]>> map = new HashMap<Tag, List<byte[]>>();

	public TLVParser(byte[] responsePacket, int offset, int version) throws NativeClientException {
		map = scan(responsePacket, offset);
		this.version = version;
	}

	public List<byte[]> scan(Tag tag) throws NativeClientException {
		return (map == null) ? null : map.get(tag);
	}


	/**
	 * Zero matches give null, one gives a packed instance, and more than one is an error, so
	 * repeated tags must be read through getOptionalInstances.
	 */
	public TLV getOptionalInstance(Tag tag) throws NativeClientException {
		
		List<byte[]> list = map.get(tag);
		
		TLV tlv = null;
		
		if (list == null || list.size() < 1) {
			tlv = null;
		} else if (list.size() == 1) {
			byte[] bytes = list.get(0);
			tlv = tag.newInstance();
			tlv.setVersion(this.version);
			tlv.pack(bytes);
		} else {
			throw new NativeClientException("INVALID_INSTANCE_COUNT" + list.size() + ":" + tag);
		}
		return tlv;
	}
	
	/**
	 * Walks every element stored under tag and returns the first that is a LIST whose inner tag
	 * equals elementType, packing each candidate on the way. A pack failure on any earlier element
	 * aborts the search with an exception.
	 */
	public TLV getOptionalInstance(Tag tag, Tag elementType) throws NativeClientException {
		TLV tlv = null;
		List<byte[]> list = map.get(tag);
		
		if (list == null || list.size() < 1) {
			// return null
		} else {
			Iterator<byte[]> iter = list.iterator();
			while (iter.hasNext()) {
				byte[] bytes = iter.next();
				tlv = tag.newInstance();
				tlv.setVersion(this.version);
				tlv.pack(bytes);
				if (tlv.getTag().equals(Tag.LIST)) {
					ListTLV listTlv = (ListTLV)tlv;
					if (listTlv.getInnerTag().equals(elementType)) {
						// found
						return tlv;
					}
				}
			}
			tlv = null;
		}
		return tlv;
	}
	
	
	public TLV getInstance(Tag tag) throws NativeClientException {
		
		TLV tlv = getOptionalInstance(tag);

		if (tlv == null) {
			throw new NativeClientException("ERR_NO_EXPECTED_TAG:" + tag);
		} 
		return tlv;
	}
	
	public TLV getInstance(Tag tag, Tag elementType) throws NativeClientException {
		
		TLV tlv = getOptionalInstance(tag, elementType);

		if (tlv == null) {
			throw new NativeClientException("ERR_NO_EXPECTED_TAG:" + tag);
		} 
		return tlv;
	}
	public List<? extends TLV> getInstances(Tag tag) throws NativeClientException {
		List<? extends TLV> retList = getOptionalInstances(tag);
		
		if (retList == null || retList.size() == 0) {
			throw new NativeClientException("ERR_NO_EXPECTED_TAG:" + tag);
		}
		return retList;
	}
	/**
	 * Packs every stored element of the tag in order; an absent tag gives an empty list, never
	 * null.
	 */
	public List<? extends TLV> getOptionalInstances(Tag tag) throws NativeClientException {
		List<byte[]> list = map.get(tag);
		List<TLV> retList = new ArrayList<TLV>();
		
		if (list == null || list.size() < 1) {
			// return empty list
		} else {
			Iterator<byte[]> iter = list.iterator();
			while (iter.hasNext()) {
				byte[] bytes = iter.next();
				TLV tlv = tag.newInstance();
				tlv.setVersion(this.version);
				tlv.pack(bytes);
				retList.add(tlv);
			}
		}
		return retList;
	}
	
	
	/**
	 * Reads headers one by one from offset. A trailing fragment shorter than a header ends the
	 * scan without error, while a value shorter than its declared length throws.
	 */
	public static Map<Tag, List<byte[]>> scan(byte[] bytes, int offset) throws NativeClientException {

		Map<Tag, List<byte[]>> map = new HashMap<Tag, List<byte[]>>();

		ByteArrayInputStream in = new ByteArrayInputStream(bytes, offset, bytes.length - offset);
		byte[] tmp = new byte[TLV.TLV_HEADER_OFFSET];

		int position = offset;
		int length;
		Tag		tag;
		long	count;

		while (true) {
			count = in.read(tmp, 0, TLV.TLV_HEADER_OFFSET);
			if (count <= 0) {
				break;		// finish
			}
			// position tracks the absolute array index just past the current header, which the
			// RANGE length below needs.
			position += TLV.TLV_HEADER_OFFSET;
			if (count != TLV.TLV_HEADER_OFFSET) {
				break;		// finish
			}
			length = BinaryUtil.getUInt16(tmp, TLV.TLV_HEADER_OFFSET-2);
			if (length < 0) {
				throw new NativeClientException("ERR_INVALID_LENGTH:" + length);
			}

			tag = Tag.getTag(tmp);

			// Make region
			List<byte[]> list = null;
			if (map.get(tag) == null) {
				list = new ArrayList<byte[]>();
				map.put(tag, list);
			} else {
				list = map.get(tag);
			}
			// A RANGE element ignores its header length and takes every remaining byte, which also
			// ends the scan. In a 100-byte array with the RANGE header ending at index 40, its
			// value is 60 bytes.
			if (tag == Tag.RANGE) {
				length = bytes.length - position;
			}

			// The copy keeps the original header bytes in front of the value, so TLV.pack can
			// re-check tag and length on it.
			byte[] out = new byte[length + TLV.TLV_HEADER_OFFSET];
			System.arraycopy(tmp, 0, out, 0, TLV.TLV_HEADER_OFFSET);

			if (length < 0) {
				throw new NativeClientException("ERR_INVALID_LENGTH" + length + ":" + tag);
			} else if (length > 0) {
				// read value
				int readTotal = 0;
				while (true) {
					int c = in.read(out, TLV.TLV_HEADER_OFFSET, length);
	
					if (c > 0 && c >= 0) {
						readTotal += c;
						if (readTotal == length) {
							break;
						}
					} else {
						break;
					}
				}
				if (readTotal != length) {
					throw new NativeClientException("ERR_INVALID_LENGTH" + length + ":" + tag);
				}
			}
			// add to list
			list.add(out);
			position += length;
		}
		return map;
	}

	
	
	
	/**
	 * Returns a copy of the first element with the given tag at or after offset, skipping others
	 * by their declared length. It returns null when the bytes run out first, and it gives RANGE
	 * no special treatment.
	 */
	public static byte[] scan(byte[] bytes, int offset, Tag tag) throws NativeClientException {
		ByteArrayInputStream in = new ByteArrayInputStream(bytes);
		byte[] tmp = new byte[TLV.TLV_HEADER_OFFSET];
		byte[] out = null;
		long count = in.skip(offset);
		if (count != offset) {
			throw new NativeClientException("ERR_FAIL_TO_SKIP_OFFSET");
		}
		int length;
		while (true) {
			count = in.read(tmp, 0, TLV.TLV_HEADER_OFFSET);
			if (count <= 0) {
				return null;		// finish
			}
			if  (count != TLV.TLV_HEADER_OFFSET) {
				return null;		// finish
			}
			
			length = BinaryUtil.getUInt16(tmp, TLV.TLV_HEADER_OFFSET-2);
			if (length < 0) {
				throw new NativeClientException("ERR_INVALID_LENGTH" + length);
			}
			
			if (tag == Tag.getTag(tmp)) {
				break;
			}
			// A skip that falls short means the element's value runs past the array end.
			count = in.skip(length);
			if (count != length) {
				throw new NativeClientException("ERR_FAIL_TO_SKIP_OFFSET");
			}
		}
		out = new byte[length + TLV.TLV_HEADER_OFFSET];
		System.arraycopy(tmp, 0, out, 0, TLV.TLV_HEADER_OFFSET);
		if (length < 0) {
			throw new NativeClientException("ERR_INVALID_LENGTH" + length);
		} else if (length > 0) {
			// read value
			int c = in.read(out, TLV.TLV_HEADER_OFFSET, length);
			if (c != length) {
				throw new NativeClientException("ERR_INVALID_LENGTH" + length);
			}
		}
		return out;
	}
}
