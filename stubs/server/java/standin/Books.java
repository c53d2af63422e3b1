/*
 * Part of the content stand-in: builds a book archive as the shelf downloads it (a zip named
 * ".hj"), with the lesson files that assets/book1_frame.xml names. Text files are encrypted with
 * the book key in the app's format (AES-128/CFB8, zero IV); the audio is a short WAV of soft noise.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

final class Books {
    private Books() {
    }

    static void write(File zip, int book, String key) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            text(out, key, "l1/text.txt", "Book " + book + ", lesson 1.\nThe quick brown fox jumps over the lazy dog.");
            text(out, key, "l1/bilingual.txt", "Good morning.\n早上好。\nHow are you?\n你好吗？\n*");
            text(out, key, "l1/lyrics.lrc", "[00:00.00]Good morning.\n[00:01.50]How are you?\n[00:03.00]Fine, thank you.");
            text(out, key, "l1/exam.txt", "@What does \"good morning\" mean?\n早上好|晚上好|再见\n1\nA morning greeting.\n*");
            text(out, key, "l1/notes.txt", "Notes for book " + book + ".");
            text(out, key, "l1/words.txt", "fox\ndog\nmorning");
            entry(out, "l1/page.html", ("<html><body><h1>Book " + book + "</h1><p>Lesson 1 page.</p></body></html>").getBytes(StandardCharsets.UTF_8));
            entry(out, "l1/header.jpg", jpeg());
            entry(out, "l1/audio.hjmp3", wav(4));
            text(out, key, "l2/text.txt", "Book " + book + ", lesson 2.");
            entry(out, "l2/audio.hjmp3", wav(2));
            text(out, key, "l3/text.txt", "Book " + book + ", lesson 3.");
        }
    }

    private static void text(ZipOutputStream out, String key, String name, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(new byte[16]));
        entry(out, name, cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static void entry(ZipOutputStream out, String name, byte[] data) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        out.write(data);
        out.closeEntry();
    }

    private static byte[] jpeg() throws IOException {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, 64, 32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Soft noise, 8 kHz mono 8-bit PCM. */
    private static byte[] wav(int seconds) {
        int samples = 8000 * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes(StandardCharsets.US_ASCII), 0, 4);
        le(out, 36 + samples, 4);
        out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII), 0, 8);
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, 8000, 4);
        le(out, 8000, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.write("data".getBytes(StandardCharsets.US_ASCII), 0, 4);
        le(out, samples, 4);
        java.util.Random random = new java.util.Random(seconds);
        for (int i = 0; i < samples; i++) {
            out.write(112 + random.nextInt(32));
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }
}
