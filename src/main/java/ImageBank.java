/*
 * Loads images by resource name into an indexed array; createImage returns null instead of
 * throwing on failure, so getImage may yield null.
 */
import javax.microedition.lcdui.Image;

public final class ImageBank {
	int count = 0;
	static Image[] images;

	public ImageBank(int count) {
		this.count = count;
		images = new Image[this.count];
	}

	public final void loadImage(int index, String name) {
		images[index] = createImage(name);
	}

	public final Image getImage(int index) {
		return images[index];
	}
	public static final Image createImage(String name) {
		try {
			return Image.createImage(name);
		} catch (Exception e) {
			return null;
		}
	}
	

}
