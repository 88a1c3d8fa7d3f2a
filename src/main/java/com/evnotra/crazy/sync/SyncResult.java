/*
 * Holds one sync step's outcome: a success flag and the server's message.
 */
package com.evnotra.crazy.sync;

/**
 * The outcome of one sync step: success until a step says otherwise, with the server's message.
 */
public class SyncResult {
	public boolean syncSuccess = true;
	public String errMsg = "";
}
