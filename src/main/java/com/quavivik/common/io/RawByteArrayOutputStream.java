package com.quavivik.common.io;

import java.io.ByteArrayOutputStream;

/**
 * 可直接访问内部缓冲区的{@link ByteArrayOutputStream}
 * <p/>
 * {@code byteArray}方法不做拷贝，直接返回内部缓冲区，
 * 其中有效数据的长度为{@code size()}
 */
public class RawByteArrayOutputStream extends ByteArrayOutputStream {

	public RawByteArrayOutputStream() {
		//default buffer size is set to 32
		super();
	}

	public RawByteArrayOutputStream(int size) {
		super(size);
	}

	/**
	 * This returns the live internal buffer, not a copy; only the first size() bytes are valid,
	 * and a later write that grows the stream replaces the array.
	 */
	public byte[] byteArray() {
		return this.buf;
	}
}
