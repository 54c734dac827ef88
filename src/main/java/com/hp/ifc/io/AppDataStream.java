/*
 * Wraps Java object streams to serve as an IAppDataStream, where exactly one of in and out is set,
 * depending on the constructor. Every IOException is rethrown as UncheckedIOException because the
 * interface declares no checked exceptions, and a ClassNotFoundException is first wrapped in an
 * IOException.
 */
package com.hp.ifc.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * An IAppDataStream on a byte stream, in Java serialization's format: opened either for reading
 * or for writing. Close it to flush what was written.
 */
public class AppDataStream implements IAppDataStream, Closeable {
	private ObjectInputStream in;
	private ObjectOutputStream out;

	public AppDataStream(InputStream in) throws IOException {
		// The ObjectInputStream constructor reads the serialization header at once, so it fails on
		// bytes not written by an ObjectOutputStream.
		this.in = new ObjectInputStream(in);
	}

	public AppDataStream(OutputStream out) throws IOException {
		this.out = new ObjectOutputStream(out);
	}

	public int readInt() {
		try {
			return in.readInt();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void writeInt(int i) {
		try {
			out.writeInt(i);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public Object readObject() {
		try {
			return in.readObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ClassNotFoundException e) {
			throw new UncheckedIOException(new IOException(e));
		}
	}

	public void writeObject(Object o) {
		try {
			out.writeObject(o);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Closing the ObjectOutputStream flushes its buffered data to the underlying stream.
	 */
	public void close() throws IOException {
		(in != null ? (Closeable) in : out).close();
	}
}
