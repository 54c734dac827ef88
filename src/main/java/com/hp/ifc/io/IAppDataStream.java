package com.hp.ifc.io;

/**
 * A stream that persistable objects read themselves from or write themselves to. A failure is
 * thrown unchecked.
 */
public interface IAppDataStream {
	int readInt();

	void writeInt(int i);

	Object readObject();

	void writeObject(Object o);
}
