package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import calrarel.CalraRel;

/**
 * The browser's settings and what it keeps in RMS: each record store ("settings", "bookmarks",
 * "keymap") holds one record.
 */
public final class Config {

	/** Images: 0 off, 1 on. */
	public static int imageMode;
	/** Screen rotation when rotated: 0 to the left, 1 to the right. */
	public static int orientation;
	/** Picking a bookmark opens it. */
	public static boolean autoOpen;
	public static int layoutMode;
	public static int hintMode;
	public static int keyMode;
	public static int touchMode;

	static {
		CalraRel.classLoaded("aq");
		// The defaults are in place before any load, and stay where no record exists.
		reset();
	}

	private static void reset() {
		imageMode = 1;
		orientation = 0;
		autoOpen = true;
		layoutMode = 0;
		hintMode = 0;
		keyMode = 0;
		touchMode = 0;
	}

	/** The record of a store; null when there is none yet. */
	static byte[] read(String store) throws RecordStoreException {
		RecordStore rs;
		try {
			rs = RecordStore.openRecordStore(store, false);
		} catch (RecordStoreNotFoundException e) {
			return null;
		}
		try {
			// RMS numbers records from 1, and each store here holds only one. The store is closed
			// also when reading fails.
			return rs.getNumRecords() == 0 ? null : rs.getRecord(1);
		} finally {
			rs.closeRecordStore();
		}
	}

	static void write(String store, byte[] data) throws RecordStoreException {
		RecordStore rs = RecordStore.openRecordStore(store, true);
		try {
			// The first write adds the record; later ones replace record 1.
			if (rs.getNumRecords() == 0)
				rs.addRecord(data, 0, data.length);
			else
				rs.setRecord(1, data, 0, data.length);
		} finally {
			rs.closeRecordStore();
		}
	}

	/** The bookmarks as BookmarkManager wrote them; null when none were saved or they can't be read. */
	public static byte[] loadBookmarkData() {
		try {
			return read("bookmarks");
		} catch (RecordStoreException e) {
			return null;
		}
	}

	public static void saveBookmarkData(byte[] data) throws RecordStoreException {
		write("bookmarks", data);
	}

	/** Reads the settings saved by saveSettings; keeps the defaults when there are none. */
	static void loadSettings() throws RecordStoreException, IOException {
		byte[] data = read("settings");
		if (data == null)
			return;
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		// The order must match saveSettings. A setting added later goes at the end of both, and an
		// older, shorter record then throws EOFException after the fields before it are set.
		imageMode = in.readByte();
		orientation = in.readByte();
		autoOpen = in.readBoolean();
		layoutMode = in.readByte();
		hintMode = in.readByte();
		keyMode = in.readByte();
		touchMode = in.readByte();
	}

	/** Keeps the settings in RMS (call after changing one). */
	public static void saveSettings() throws RecordStoreException, IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(imageMode);
		out.writeByte(orientation);
		out.writeBoolean(autoOpen);
		out.writeByte(layoutMode);
		out.writeByte(hintMode);
		out.writeByte(keyMode);
		out.writeByte(touchMode);
		write("settings", bytes.toByteArray());
	}

	/**
	 * Sets the shortcut keys (CharPickerCanvas.entries) to the defaults, then to the ones saved:
	 * pairs of {default code, assigned code}. Returns false when the saved ones can't be read.
	 */
	public static boolean loadKeyMap() {
		// Defaults first, so entries the record does not name keep them.
		CharPickerCanvas.loadEntries();
		try {
			byte[] data = read("keymap");
			// With no record, two zero bytes read as a count of 0.
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data == null ? new byte[2] : data));
			// Pairs are matched by default code. One whose entry no longer exists is ignored. A
			// failure partway keeps the pairs already applied.
			for (int n = in.readShort(); n > 0; n--) {
				short defaultCode = in.readShort(), code = in.readShort();
				for (int i = 0; i < CharPickerCanvas.entries.length; i++) {
					short[] codes = (short[]) ((Object[]) CharPickerCanvas.entries[i])[1];
					if (codes[0] == defaultCode)
						codes[1] = code;
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Saves the shortcut keys; false when RMS refused them. */
	public static boolean saveKeyMap() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			Object[] entries = CharPickerCanvas.entries;
			// The count is a short: up to 32767 entries fit.
			out.writeShort(entries.length);
			for (int i = 0; i < entries.length; i++) {
				short[] codes = (short[]) ((Object[]) entries[i])[1];
				out.writeShort(codes[0]);
				out.writeShort(codes[1]);
			}
			write("keymap", bytes.toByteArray());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("aq");
		// Puts the defaults back, as the static initialiser does.
		reset();
	}

	public static void staticSuperCleaningRoutine() {
	}
}
