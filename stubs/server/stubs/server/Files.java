// Part of the backend stand-in (Server.java): the files the course data names as {base}/files/<name>,
// made by extension: a solid-colour PNG, a short tone (WAV bytes, also for .mp3), a four-page PDF, a
// tiny MP4 placeholder, and a SCORM manifest and page.
package stubs.server;

import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Generates file contents from a file name alone: type() maps the text after the last dot to a
 * MIME type, falling back to text/html, and make() builds bytes for the same extension. For an
 * extension it does not know, make() returns null while type() still says text/html. The name's
 * hashCode sets the PNG colour and the tone's pitch (300 to 799 Hz), so the same name always gives
 * the same bytes. Before the name goes into the PDF, XML or HTML text, every character except
 * letters, digits, space, dot, underscore and hyphen is removed.
 */
final class Files {
    static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1);
        return ext.equals("png") ? "image/png" : ext.matches("mp3|wav") ? "audio/wav" : ext.equals("pdf") ? "application/pdf"
                : ext.equals("mp4") ? "video/mp4" : ext.equals("xml") ? "text/xml" : "text/html";
    }

    /** The file's bytes, or null for an unknown extension. */
    static byte[] make(String name) {
        String title = name.replaceAll("[^A-Za-z0-9 ._-]", "");
        switch (name.substring(name.lastIndexOf('.') + 1)) {
            case "png": return png(0x404040 | (name.hashCode() & 0xbfbfbf));
            case "mp3": case "wav": return tone(300 + Math.floorMod(name.hashCode(), 500));
            case "pdf": return pdf(title);
            case "mp4": return ByteBuffer.allocate(40).putInt(24).put(ascii("ftypisom")).putInt(0x200).put(ascii("isommp41"))
                    .putInt(16).put(ascii("mdat")).array();
            case "xml": return ascii("<?xml version=\"1.0\"?><manifest identifier=\"m\" version=\"1.2\"><organizations default=\"o\"><organization identifier=\"o\"><title>"
                    + title + "</title><item identifier=\"i\" identifierref=\"r\"><title>Lesson</title></item></organization></organizations>"
                    + "<resources><resource identifier=\"r\" type=\"webcontent\" href=\"index.html\"/></resources></manifest>");
            case "html": return ascii("<html><body><h1>" + title + "</h1><p>Lesson page.</p></body></html>");
            default: return null;
        }
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] png(int rgb) {
        int w = 48;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int i = 0; i < raw.length; i++) raw[i] = i % (1 + w * 3) == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((i % (1 + w * 3) - 1) % 3)));
        try {
            ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw); }
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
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

    /** Half a second of a sine tone: 8 kHz, 8-bit mono WAV. */
    private static byte[] tone(int hz) {
        int n = 4000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN).put(ascii("RIFF")).putInt(36 + n).put(ascii("WAVEfmt "))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put(ascii("data")).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / 8000)));
        return b.array();
    }

    private static byte[] pdf(String title) {
        int pages = 4;
        String[] objects = new String[3 + 2 * pages];
        objects[0] = "<< /Type /Catalog /Pages 2 0 R >>";
        objects[1] = "<< /Type /Pages /Kids [3 0 R 4 0 R 5 0 R 6 0 R] /Count " + pages + " >>";
        objects[2 + 2 * pages] = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>";
        for (int p = 0; p < pages; p++) {
            String s = "BT /F1 14 Tf 20 100 Td (" + title + " - page " + (p + 1) + ") Tj ET";
            objects[2 + p] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents " + (3 + pages + p) + " 0 R /Resources << /Font << /F1 " + (3 + 2 * pages) + " 0 R >> >> >>";
            objects[2 + pages + p] = "<< /Length " + s.length() + " >>\nstream\n" + s + "\nendstream";
        }
        StringBuilder sb = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", sb.length()));
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = sb.length();
        return ascii(sb.append(xref).append("trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n").toString());
    }
}
