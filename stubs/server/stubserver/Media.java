// Stand-in for the app's backend server: the binary files it serves (splash ad images, voice
// recordings of pick-up calls, the APK of the version on offer), made here from their seed entries.
package stubserver;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class Media {

	/** A 320x480 JPEG: a vertical gradient from the ad's colour to white. */
	static byte[] jpeg(String color) throws IOException {
		BufferedImage img = new BufferedImage(320, 480, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setPaint(new GradientPaint(0, 0, Color.decode(color), 0, 480, Color.WHITE));
		g.fillRect(0, 0, 320, 480);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}

	/** Half a second of Sun .au audio (8-bit PCM, 8 kHz, mono): a tone whose pitch follows the key. */
	static byte[] au(String key) throws IOException {
		int n = 4000;
		double hz = 300 + Math.abs(key.hashCode() % 600);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(0x2e736e64);
		out.writeInt(24);
		out.writeInt(n);
		out.writeInt(2);
		out.writeInt(8000);
		out.writeInt(1);
		for (int i = 0; i < n; i++) {
			out.writeByte((int) (100 * Math.sin(2 * Math.PI * hz * i / 8000)));
		}
		return bytes.toByteArray();
	}

	/** A zip (the APK container) holding a note of the version it carries. */
	static byte[] apk(String version, String notes) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		// one fixed file per version, as a server keeps it: the entry's time does not follow the clock
		ZipEntry note = new ZipEntry("assets/version.txt");
		note.setTime(0);
		zip.putNextEntry(note);
		zip.write(("version=" + version + "\nnotes=" + notes + "\n").getBytes("UTF-8"));
		zip.closeEntry();
		zip.close();
		return bytes.toByteArray();
	}
}
