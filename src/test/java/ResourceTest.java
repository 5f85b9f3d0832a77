/*
 * Checks the reader of the packed resource files and the choice of music: cells read back the same
 * whatever order they are read in, and each screen asks for its own track. phone.call reaches
 * GameCanvas's private readers directly.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;

/** The packed resource files, and the music each screen asks for. */
public class ResourceTest extends OnThePhone {

	private byte[] cell(int i) throws Exception {
		return (byte[]) phone.call("GameCanvas", "readChunkBytes", i);
	}

	@Test
	public void theReaderSkipsEachCellsFirstByteAndSeeksBackwardsAndAcrossChunkFiles() throws Exception {
		phone = Phone.start();
		phone.holdLoop();
		// Opening /2 and then /1 leaves /1 current; cells 0 to 10 are read in order, and each must
		// begin with the same byte.
		phone.call("GameCanvas", "openResource", "/2");
		phone.call("GameCanvas", "openResource", "/1");
		byte[][] cells = new byte[11][];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = cell(i);
			assertEquals("a sprite blob starts after the skipped byte", (byte) 0xdf, cells[i][0]);
		}
		// Cells 5 and 9 differ, so a reader stuck on one cell would fail the rereads below.
		assertFalse(Arrays.equals(cells[5], cells[9]));
		// Rereading in a scrambled order, backwards and forwards, must give back the same bytes.
		for (int i : new int[] { 8, 0, 10, 3, 2, 9, 7, 1, 6, 5 }) {
			assertArrayEquals("cell " + i, cells[i], cell(i));
		}
		phone.call("GameCanvas", "closeResource");
		assertArrayEquals("a closed file is opened again where it left off", cells[4], cell(4));
	}

	@Test
	public void eachScreenAsksForItsOwnTrackOfThePackedSoundFile() throws Exception {
		phone = Phone.atMenu("SOFT1");
		InputStream[] tracks = (InputStream[]) phone.get("GameCanvas", "soundStreams");
		for (InputStream track : tracks) {
			byte[] head = new byte[4];
			// Each track stream is reset and must start with the MIDI file header.
			track.reset();
			track.read(head, 0, 4);
			assertEquals("MThd", new String(head, "ISO-8859-1"));
		}
		// The menu asks for track 5, plane select for 0, the briefing for 6 and play for 1.
		assertEquals(5, phone.num("GameCanvas", "currentMusicId"));
		phone.press("SELECT");
		assertEquals(0, phone.num("GameCanvas", "currentMusicId"));
		phone.frames(1);
		phone.press("SELECT");
		assertEquals(6, phone.num("GameCanvas", "currentMusicId"));
		phone.frames(1);
		phone.press("SOFT1");
		assertEquals(1, phone.num("GameCanvas", "currentMusicId"));
	}
}
