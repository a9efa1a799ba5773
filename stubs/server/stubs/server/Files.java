// Part of the backend stand-in (see Server.java): makes the plain files the course data names as
// {base}/files/<name>, by extension: a solid-colour PNG, a short tone (WAV bytes, also for .mp3 names),
// a two-page PDF, a tiny MP4 placeholder, and a SCORM manifest and page.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Files {
    private Files() {
    }

    static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "png": return "image/png";
            case "mp3": case "wav": return "audio/wav";
            case "pdf": return "application/pdf";
            case "mp4": return "video/mp4";
            case "xml": return "text/xml";
            default: return "text/html; charset=utf-8";
        }
    }

    /** The file's bytes, or null for a name with no known extension. */
    static byte[] make(String name) {
        String title = name.replaceAll("[^A-Za-z0-9 ._-]", "");
        int seed = name.hashCode();
        try {
            switch (name.substring(name.lastIndexOf('.') + 1)) {
                case "png": return png(0x404040 | (seed & 0xbfbfbf));
                case "mp3": case "wav": return tone(300 + Math.floorMod(seed, 500));
                case "pdf": return pdf(title);
                case "mp4": return mp4();
                case "xml": return ascii("<?xml version=\"1.0\"?><manifest identifier=\"" + title + "\" version=\"1.2\"><organizations default=\"org\">"
                        + "<organization identifier=\"org\"><title>" + title + "</title><item identifier=\"i1\" identifierref=\"r1\"><title>Lesson</title></item>"
                        + "</organization></organizations><resources><resource identifier=\"r1\" type=\"webcontent\" href=\"index.html\"/></resources></manifest>");
                case "html": return ascii("<html><body><h1>" + title + "</h1><p>Lesson page.</p></body></html>");
                default: return null;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] png(int rgb) throws IOException {
        int w = 48, h = 48;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int o = y * (1 + w * 3) + 1 + x * 3;
                raw[o] = (byte) (rgb >> 16);
                raw[o + 1] = (byte) (rgb >> 8);
                raw[o + 2] = (byte) rgb;
            }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(ascii(type));
        crc.update(body);
        d.writeInt(body.length);
        d.write(ascii(type));
        d.write(body);
        d.writeInt((int) crc.getValue());
    }

    /** Half a second of a sine tone, 8 kHz, 8-bit mono WAV. */
    private static byte[] tone(int hz) {
        int rate = 8000, n = rate / 2;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put(ascii("RIFF")).putInt(36 + n).put(ascii("WAVEfmt ")).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8).put(ascii("data")).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / rate)));
        return b.array();
    }

    private static byte[] pdf(String title) {
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >>",
                page(5), page(6), text(title + " - page 1"), text(title + " - page 2"),
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return ascii(sb.toString());
    }

    private static String page(int contents) {
        return "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents " + contents + " 0 R /Resources << /Font << /F1 7 0 R >> >> >>";
    }

    private static String text(String line) {
        String s = "BT /F1 14 Tf 20 100 Td (" + line + ") Tj ET";
        return "<< /Length " + s.length() + " >>\nstream\n" + s + "\nendstream";
    }

    /** An ftyp box and an empty mdat box: enough to be taken for an MP4 file. */
    private static byte[] mp4() {
        return ByteBuffer.allocate(40).putInt(24).put(ascii("ftypisom")).putInt(0x200).put(ascii("isommp41"))
                .putInt(16).put(ascii("mdat")).putLong(0).array();
    }
}
