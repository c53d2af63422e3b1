/*
 * Unchecked exception that signals a failed conversion. Because it extends RuntimeException,
 * callers of Convertable methods need not catch it, even though those methods declare it.
 */
package com.quavivik.bisdk.convert;

/**
 * 转换异常
 */
public class ConvertException extends RuntimeException {

  private static final long serialVersionUID = 3871472211053443771L;

  public ConvertException() {
    super();
  }

  public ConvertException(String detailMessage) {
    super(detailMessage);
  }

  public ConvertException(Throwable throwable) {
    super(throwable);
  }

  public ConvertException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

}
