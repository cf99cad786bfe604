/*
 * Keeps a rows by cols table of name and value pairs, each row ordered best first, persisted as
 * one record in a RecordStore. The constructor loads that record, but if the store cannot be
 * opened or read, or its size or order differ, it rebuilds the store with every cell set to the
 * given default name and value. qualifies and insert change only the in-memory arrays, so save
 * must be called to write them back to record 1.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class ScoreTable {
	private String storeName;
	private int rows, cols;
	private boolean descending;
	/**
	 * names[i][j] pairs with values[i][j].
	 */
	private String[][] names;
	private int[][] values;

	public ScoreTable(String storeName, String name, int value, int rows, int cols, boolean descending)
			throws Exception {
		this.storeName = storeName;
		// set first: serialize() below writes the fields, not the parameters
		this.rows = rows;
		this.cols = cols;
		this.descending = descending;
		RecordStore rs = null;
		boolean reinit = false;

		try {
			rs = RecordStore.openRecordStore(storeName, true);
		} catch (Exception e) {
			// 開けなければ作り直す
			RecordStore.deleteRecordStore(storeName);
			rs = RecordStore.openRecordStore(storeName, true);
			reinit = true;
		}

		// Record 1 layout: a rows byte, a cols byte, the descending flag, then for each row and
		// column a UTF name and an int value, in the same order serialize writes them.
		if (rs.getNumRecords() != 0) {
			byte[] record = rs.getRecord(1);
			DataInputStream dis = null;

			try {
				dis = new DataInputStream(new ByteArrayInputStream(record));
				byte _rows = dis.readByte();
				byte _cols = dis.readByte();
				boolean _descending = dis.readBoolean();

				// 表サイズに 変更があったら初期化等
				if (_rows != rows || _cols != cols || descending != _descending) {
					dis.close();
					dis = null;
					rs.closeRecordStore();
					RecordStore.deleteRecordStore(storeName);
					rs = RecordStore.openRecordStore(storeName, true);
					reinit = true;
				}
				else {
					this.names = new String[rows][];
					this.values = new int[rows][];
					for (int i = 0; i < rows; i++) {
						names[i] = new String[cols];
						values[i] = new int[cols];
						for (int j = 0; j < cols; j++) {
							names[i][j] = dis.readUTF();
							values[i][j] = dis.readInt();
						}
					}
					dis.close();
					dis = null;

				}
			} catch (Exception e) {
				// A truncated or corrupt record also leads to a fresh store and default values.
				rs.closeRecordStore();
				RecordStore.deleteRecordStore(storeName);
				rs = RecordStore.openRecordStore(storeName, true);
				reinit = true;
			} finally {
				if (dis != null)
					dis.close();
				dis = null;
			}
		}

		// 初期値で埋める
		if (rs.getNumRecords() == 0 || reinit) {
			// Runs for a new or rebuilt store; addRecord on the empty store creates record 1,
			// which save later overwrites.
			names = new String[rows][];
			values = new int[rows][];
			for (int i = 0; i < rows; i++) {
				names[i] = new String[cols];
				values[i] = new int[cols];
				for (int j = 0; j < cols; j++) {
					names[i][j] = name;
					values[i][j] = value;
				}
			}
			byte[] bytes = serialize();
			rs.addRecord(bytes, 0, bytes.length);
		}

		rs.closeRecordStore();
	}

	/**
	 * Requires the record created by the constructor and overwrites record 1 with the current
	 * arrays.
	 */
	public void save() throws Exception {
		RecordStore rs = RecordStore.openRecordStore(storeName, true);
		byte[] bytes = serialize();
		rs.setRecord(1, bytes, 0, bytes.length);
		rs.closeRecordStore();
	}

	private byte[] serialize() throws Exception {
		ByteArrayOutputStream bos = null;
		byte[] bytes;

		try {
			bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeByte(rows);
			dos.writeByte(cols);
			dos.writeBoolean(descending);
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < cols; j++) {
					dos.writeUTF(names[i][j]);
					dos.writeInt(values[i][j]);
				}
			}
			bytes = bos.toByteArray();
		} catch (Exception e) {
			throw e;
		} finally {
			if (bos != null)
				bos.close();
		}
		bos = null;

		return bytes;
	}

	public int getRows() {
		return rows;
	}

	public int getCols() {
		return cols;
	}

	/**
	 * Compares only with the row's last entry, and an equal value does not qualify: with
	 * descending order and a last value of 50, 50 fails and 51 passes.
	 */
	public boolean qualifies(int row, int value) {
		int last = values[row][cols - 1];
		if (descending)
			return value > last;
		else
			return value < last;
	}

	public String getName(int row, int col) {
		return names[row][col];
	}

	public int getValue(int row, int col) {
		return values[row][col];
	}

	/**
	 * Scans from the end while the new value beats each entry, so ties go after equal values. For
	 * descending [90, 70, 50, 30], inserting 60 stops at 70 with j = 2, giving [90, 70, 60, 50]
	 * and dropping 30. A value that beats nothing ends with j == cols and changes nothing.
	 */
	public void insert(int row, String name, int value) {
		int j = cols - 1;

		if (descending)
			while (j >= 0 && value > values[row][j]) j--;
		else
			while (j >= 0 && value < values[row][j]) j--;
		j++;

		// 挿入位置以降を下へずらす
		for (int k = cols - 2; k >= j; k--) {
			names[row][k + 1] = names[row][k];
			values[row][k + 1] = values[row][k];
		}

		if (j < cols) {
			names[row][j] = name;
			values[row][j] = value;
		}
	}
}
