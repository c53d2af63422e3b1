/*
 * Runs a command line, collects its standard output as one string, then waits a bounded time for
 * the process to exit on a helper thread. The process is destroyed on every path out of the wait.
 */
package com.quavivik.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeoutException;

public class CommandLineUtils {
	public static String pingClassApiIp(final String command, long timeout) throws IOException, InterruptedException,
            TimeoutException {

	    Process process = Runtime.getRuntime().exec(command);
	    
	    InputStream in = process.getInputStream();   
        BufferedReader br = new BufferedReader(new InputStreamReader(in));   
        String tempString = "";   
        String pingInfo = "";
        // Lines are joined with no separator, so output of "a" then "b" becomes "ab".
        while((tempString = br.readLine())!=null){   
        	pingInfo += tempString;
        }

	  PingThread pingThread = new PingThread(process);
	  pingThread.start();
	  try {
	    pingThread.join(timeout);
	    // join returns when the timeout passes even if waitFor is still blocked; exit stays null
	    // only in that case, which is what marks the timeout.
	    if (pingThread.exit == null) {
	      throw new TimeoutException();
	    }
	  } catch (InterruptedException e) {
	    pingThread.interrupt();
	    Thread.currentThread().interrupt();
	    throw e;
	  } finally {
	    process.destroy();
	  }
	  return pingInfo;
	}
	private static class PingThread extends Thread {
	  private final Process process;
	  private Integer exit;

	  private PingThread(Process process) {
	    this.process = process;
	  }

	  @Override
	  public void run() {
	    try {
	      // The exit code written here is read by the caller after join.
	      exit = process.waitFor();
	    } catch (InterruptedException ignore) {
	      return;
	    }
	  }
	}
}
