/*
 * Stand-in for the host PC tool of the developer assistant: a client of the host protocol that
 * PsmDevAssistant's host jobs and PsmDevCommand's LISTAPPS speak on 127.0.0.1:8080 (big-endian ints).
 * Each instance is one connection; the device side accepts one connection per job.
 *   java -cp target/test-classes stubs.assistant.HostTool list
 *   java -cp target/test-classes stubs.assistant.HostTool seed
 *   java -cp target/test-classes stubs.assistant.HostTool setkey ID_HEX SECRET_HEX
 *   java -cp target/test-classes stubs.assistant.HostTool checkkey ID_HEX SECRET_HEX [TAG_HEX]
 *   java -cp target/test-classes stubs.assistant.HostTool push FOLDER
 *   java -cp target/test-classes stubs.assistant.HostTool zip FOLDER OUT.zip   (no connection: a package for APP_INSTALL)
 * A pushed folder's files become the app's Application/ files.
 */
package stubs.assistant;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class HostTool implements AutoCloseable {
    static final int CONNECT = 2, INSTALL = 5, DIFFERENCELIST = 12, LISTAPPLICATIONS = 13, DEVICESEED = 14,
            SETAPPEXEKEY = 15, EXISTAPPEXEKEY = 16, PUSH = 17;
    static final int TARGET_KEY_SIZE = 1072, EXE_KEY_SIZE = 512, SEED_SIZE = 1024 + 128;

    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;
    /** Status of the connection reply: 0, or the device's error (0x80010005 when its storage check failed). */
    public final int connectStatus;
    /** Names the device asked for in the last push. */
    public final List<String> requested = new ArrayList<>();

    /** Connects to 127.0.0.1:8080, retrying until the device listens or timeoutMillis pass. */
    public HostTool(long timeoutMillis) throws IOException, InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        Socket s;
        while (true) {
            try {
                s = new Socket("127.0.0.1", 8080);
                break;
            } catch (ConnectException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(50);
            }
        }
        socket = s;
        socket.setSoTimeout((int) Math.max(timeoutMillis, 1000));
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
        expect(CONNECT);
        connectStatus = in.readInt();
    }

    private void expect(int type) throws IOException {
        int got = in.readUnsignedByte();
        if (got != type) throw new IOException("expected message type " + type + ", got " + got);
    }

    /** Reads [type][size][length][name] entries until the empty one; name to size. */
    private Map<String, Integer> readEntries(int type) throws IOException {
        Map<String, Integer> entries = new LinkedHashMap<>();
        while (true) {
            expect(type);
            int size = in.readInt();
            byte[] name = new byte[in.readInt()];
            in.readFully(name);
            if (name.length == 0) return entries;
            entries.put(new String(name, StandardCharsets.UTF_8), size);
        }
    }

    /** APP_SEARCH and LISTAPPS: the apps on the device, name to total size in bytes. */
    public Map<String, Integer> listApps() throws IOException {
        return readEntries(LISTAPPLICATIONS);
    }

    /** APP_SEED: the status; on 0 the 1024-byte seed and 128-byte C1 fill seedAndC1. */
    public int seed(byte[] seedAndC1) throws IOException {
        expect(DEVICESEED);
        int status = in.readInt();
        if (status == 0) in.readFully(seedAndC1, 0, SEED_SIZE);
        return status;
    }

    /** APP_SETAPPEXEKEY: sends the target key (1072 bytes) and the exe key (512 bytes); the status. */
    public int setExeKey(byte[] targetKey, byte[] exeKey) throws IOException {
        out.write(SETAPPEXEKEY);
        out.write(targetKey, 0, TARGET_KEY_SIZE);
        out.write(exeKey, 0, EXE_KEY_SIZE);
        out.flush();
        expect(SETAPPEXEKEY);
        return in.readInt();
    }

    /** APP_EXISTAPPEXEKEY: sends id (8), secret (32) and tag (8); the status (0: the key is there). */
    public int existExeKey(byte[] id, byte[] secret, byte[] tag) throws IOException {
        out.write(EXISTAPPEXEKEY);
        out.write(id, 0, 8);
        out.write(secret, 0, 32);
        out.write(tag, 0, 8);
        out.flush();
        expect(EXISTAPPEXEKEY);
        return in.readInt();
    }

    /**
     * APP_ACCEPT: sends the difference list of the folder's files (as /Application/...), pushes a zip of
     * the files the device asks for and requests the install; the install result (0: installed).
     */
    public int push(File folder) throws IOException {
        List<String> names = new ArrayList<>();
        collect(folder, "", names);
        out.write(DIFFERENCELIST);
        out.writeInt(names.size());
        for (String name : names) {
            byte[] bytes = ("/Application/" + name).getBytes(StandardCharsets.UTF_8);
            out.writeInt(bytes.length);
            out.write(bytes);
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(new File(folder, name).lastModified());
            out.writeInt(time.get(Calendar.YEAR));
            out.writeInt(time.get(Calendar.MONTH) + 1);
            out.writeInt(time.get(Calendar.DATE));
            out.writeInt(time.get(Calendar.HOUR_OF_DAY));
            out.writeInt(time.get(Calendar.MINUTE));
            out.writeInt(time.get(Calendar.SECOND));
        }
        out.flush();
        requested.clear();
        List<String> needed = new ArrayList<>();
        for (String name : readEntries(DIFFERENCELIST).keySet()) {
            requested.add(name);
            needed.add(name.substring("/Application/".length()));
        }
        byte[] zip = zip(folder, needed);
        out.write(PUSH);
        out.writeInt(zip.length);
        out.write(zip);
        out.write(new byte[] { INSTALL, 0, 0, 0, 0 });
        out.flush();
        expect(INSTALL);
        return in.readInt();
    }

    private static void collect(File dir, String prefix, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) collect(f, prefix + f.getName() + "/", names);
            else names.add(prefix + f.getName());
        }
    }

    /** A zip of the given files of the folder, as Application/<name>, keeping their times. */
    public static byte[] zip(File folder, List<String> names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                File file = new File(folder, name);
                ZipEntry entry = new ZipEntry("Application/" + name);
                entry.setTime(file.lastModified());
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    static byte[] hex(String text, int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size && 2 * i + 2 <= text.length(); i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static void main(String[] args) throws Exception {
        String job = args.length > 0 ? args[0] : "";
        if (job.equals("zip")) {
            File folder = new File(args[1]);
            List<String> names = new ArrayList<>();
            collect(folder, "", names);
            try (FileOutputStream file = new FileOutputStream(args[2])) {
                file.write(zip(folder, names));
            }
            System.out.println("zip: " + names.size() + " files -> " + args[2]);
            return;
        }
        try (HostTool host = new HostTool(120_000)) {
            System.out.printf("connect: status 0x%08x%n", host.connectStatus);
            if (host.connectStatus != 0) System.exit(1);
            int status = 0;
            switch (job) {
            case "list":
                for (Map.Entry<String, Integer> app : host.listApps().entrySet()) {
                    System.out.println("app: " + app.getKey() + " (" + app.getValue() + " bytes)");
                }
                break;
            case "seed":
                byte[] seed = new byte[SEED_SIZE];
                status = host.seed(seed);
                System.out.println("seed: status " + status);
                if (status == 0) {
                    int end = 0;
                    while (end < 1024 && seed[end] != 0) end++;
                    System.out.println("seed text: " + new String(seed, 0, end, StandardCharsets.UTF_8).replace('\n', '|'));
                    StringBuilder c1 = new StringBuilder();
                    for (int i = 1024; i < SEED_SIZE; i++) c1.append(String.format("%02x", seed[i]));
                    System.out.println("c1: " + c1);
                }
                break;
            case "setkey":
                byte[] target = new byte[TARGET_KEY_SIZE];
                System.arraycopy(hex(args[1], 8), 0, target, 0, 8);
                System.arraycopy(hex(args[2], 32), 0, target, 8, 32);
                status = host.setExeKey(target, new byte[EXE_KEY_SIZE]);
                System.out.println("setkey: status " + status);
                break;
            case "checkkey":
                status = host.existExeKey(hex(args[1], 8), hex(args[2], 32), hex(args.length > 3 ? args[3] : "", 8));
                System.out.println("checkkey: status " + status + (status == 0 ? " (key exists)" : " (no key)"));
                break;
            case "push":
                status = host.push(new File(args[1]));
                for (String name : host.requested) System.out.println("sent: " + name);
                System.out.println("install: result " + status);
                break;
            default:
                System.out.println("usage: HostTool list|seed|setkey ID SECRET|checkkey ID SECRET [TAG]|push FOLDER"
                        + "|zip FOLDER OUT");
                status = 2;
            }
            System.exit(status == 0 ? 0 : 1);
        }
    }
}
