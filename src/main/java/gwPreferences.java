/*
 * Keeps string settings in a Hashtable that is filled from, and written back to, an MIDP record
 * store with the name given to the constructor. The constructor reads each record as two UTF
 * strings, key then value. get and put change only the in-memory table, so nothing reaches the
 * store until save runs. A record that fails to parse is skipped.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class gwPreferences {
	private String name;
	private Hashtable table = new Hashtable();

	public gwPreferences(String name) throws RecordStoreException {
		this.name = name;
		// Passing true creates the store when it is missing, so a first run starts with an empty
		// table instead of failing.
		RecordStore rs = RecordStore.openRecordStore(name, true);
		try {
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			while (re.hasNextElement()) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(re.nextRecord()));
				try {
					table.put(in.readUTF(), in.readUTF());
				} catch (IOException e) {
				}
			}
			re.destroy();
		} finally {
			// The store is closed in the finally block, so it is closed even when reading throws.
			rs.closeRecordStore();
		}
	}

	public String get(String key) {
		// Gives null for a key that was never loaded or put.
		return (String) table.get(key);
	}

	public void put(String key, String value) {
		table.put(key, value);
	}

	// rewrites the whole record store: one record a key
	public void save() throws RecordStoreException {
		RecordStore rs = RecordStore.openRecordStore(name, true);
		try {
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			while (re.hasNextElement()) {
				// Deleting every old record first means that a key changed since loading is not
				// read twice, with its old value, by the next constructor.
				rs.deleteRecord(re.nextRecordId());
			}
			re.destroy();
			Enumeration keys = table.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				ByteArrayOutputStream bStrm = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bStrm);
				try {
					out.writeUTF(key);
					out.writeUTF((String) table.get(key));
				} catch (IOException e) {
				}
				byte[] record = bStrm.toByteArray();
				rs.addRecord(record, 0, record.length);
			}
		} finally {
			rs.closeRecordStore();
		}
	}
}
