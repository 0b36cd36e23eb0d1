/*
 * Computes SHA-1 by hand. digest pads the input to whole 64-byte blocks, loads each block's 16
 * big-endian words into schedule, and has processBlock expand them to 80 words and mix them into
 * state. digest then writes the five state words out big-endian as 20 bytes, and the hex and
 * string methods wrap it. state and schedule are instance fields that each digest call
 * reinitialises and overwrites. sha1Hex is separate and uses the platform MessageDigest instead.
 */
package com.tortemex.ecargroupon.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Hasher {
	private final int[] initialState = { 0x67452301, 0xEFCDAB89, 0x98BADCFE, 0x10325476, 0xC3D2E1F0 };
	private int[] state = new int[5];
	private int[] schedule = new int[80];
	
	private int hashBlocks(byte[] b) {
		int i, off, blocks;
		
		// Resetting state here lets one instance hash several messages in turn without the
		// previous result leaking in.
		System.arraycopy(initialState, 0, state, 0, initialState.length);
		
		b = pad(b);
		blocks = b.length / 64;
		
		for (i = 0; i < blocks; i++) {
			off = i * 64;
			
			for (int n=0; n < 16; n++) {
				schedule[n] = readWord(b, off + (4 * n));
			}
			
			processBlock();
		}
		
		return 20;
	}
	
	private byte[] pad(byte[] bodySrc) {
		int bodyLen, total, remaining;
		byte[] out;
		
		bodyLen = bodySrc.length;
		// The output must end on a 64-byte boundary with room for the 0x80 byte and an 8-byte
		// length. With 3 bytes, remaining is 3 and total is 61, giving 64 bytes. With 60 bytes,
		// total is 68, giving 128. With remaining exactly 56, total is 72, giving 56 + 72 = 128
		// bytes.
		remaining = bodyLen % 64;
		
		if (remaining < 56) {
			total = 64 - remaining;
		} else if (remaining == 56) {
			total = 64 + 8;
		} else {
			total = 64 - remaining + 64;
		}
		
		out = new byte[bodyLen + total];
		System.arraycopy(bodySrc, 0, out, 0, bodyLen);
		
		int off = bodyLen;
		out[off++] = (byte)0x80;
		for (int n = 0; n < total - 1 - 8; n++) {
			out[off++] = (byte)0;
		}
		
		// The bit length is stored as a 64-bit big-endian value in the last 8 bytes, so a 3-byte
		// message ends in seven zero bytes followed by 0x18 (24 bits).
		long bitLen = bodyLen * 8L;
		byte low1 = (byte)(bitLen & 0xFF);
		byte low2 = (byte)((bitLen >> 8) & 0xFF);
		out[off++] = (byte)(bitLen >> 56);
		out[off++] = (byte)((bitLen >> 48) & 0xFF);
		out[off++] = (byte)((bitLen >> 40) & 0xFF);
		out[off++] = (byte)((bitLen >> 32) & 0xFF);
		out[off++] = (byte)((bitLen >> 24) & 0xFF);
		out[off++] = (byte)((bitLen >> 16) & 0xFF);
		out[off++] = low2;
		out[off++] = low1;
		
		return out;
	}
	
	/**
	 * For each bit, takes y where x is 1 and z where x is 0.
	 */
	private int ch(int x, int y, int z) {
		return (x & y) | (~x & z);
	}
	
	private int parity(int x, int y, int z) {
		return x ^ y ^ z;
	}
	
	private int majority(int x, int y, int z) {
		return (x & y) | (x & z) | (y & z);
	}
	
	private int rotateLeft(int n, int bits) {
		return n << bits | n >>> (32 - bits);
	}
	
	private void processBlock() {
		int i, t = 0;
		
		// Expands the 16 loaded words to 80. Each new word is the XOR of four earlier words
		// rotated left by 1.
		for (i = 16; i <= 79; i++) {
			schedule[i] = rotateLeft(schedule[i - 3] ^ schedule[i - 8] ^ schedule[i - 14] ^ schedule[i - 16], 1);
		}
		
		int[] work = new int[5];
		
		for (i = 0; i < work.length; i++) {
			work[i] = state[i];
		}
		
		for (i = 0; i <= 19; i++) {
			t = rotateLeft(work[0], 5) + ch(work[1], work[2], work[3]) + work[4] + schedule[i] + 0x5a827999;
			work[4] = work[3];
			work[3] = work[2];
			work[2] = rotateLeft(work[1], 30);
			work[1] = work[0];
			work[0] = t;
		}
		
		for (i = 20; i <= 39; i++) {
			t = rotateLeft(work[0], 5) + parity(work[1], work[2], work[3]) + work[4] + schedule[i] + 0x6ed9eba1;
			work[4] = work[3];
			work[3] = work[2];
			work[2] = rotateLeft(work[1], 30);
			work[1] = work[0];
			work[0] = t;
		}
		
		for (i = 40; i <= 59; i++) {
			t = rotateLeft(work[0], 5) + majority(work[1], work[2], work[3]) + work[4] + schedule[i] + 0x8f1bbcdc;
			work[4] = work[3];
			work[3] = work[2];
			work[2] = rotateLeft(work[1], 30);
			work[1] = work[0];
			work[0] = t;
		}
		
		for (i = 60; i <= 79; i++) {
			t = rotateLeft(work[0], 5) + parity(work[1], work[2], work[3]) + work[4] + schedule[i] + 0xca62c1d6;
			work[4] = work[3];
			work[3] = work[2];
			work[2] = rotateLeft(work[1], 30);
			work[1] = work[0];
			work[0] = t;
		}
		
		// Java int addition wraps modulo 2^32, which is the addition SHA-1 uses when folding the
		// working values back into state.
		for (i = 0; i < work.length; i++) {
			state[i] += work[i];
		}
		
		// Zeroing schedule leaves it clean for the next block, whose first 16 words hashBlocks
		// loads before calling processBlock again.
		for (i = 0; i < schedule.length; i++) {
			schedule[i] = 0;
		}
	}
	
	private int readWord(byte[] b, int off) {
		// Reads four bytes big-endian. The top byte needs no 0xFF mask because shifting it left by
		// 24 discards its sign-extension bits.
		return b[off] << 24 | (b[off+1] & 0xFF) << 16 | (b[off+2] & 0xFF) << 8 | (b[off+3] & 0xFF);
	}
	
	private void writeWord(int word, byte[] b, int off) {
		b[off] = (byte)(word >>> 24);
		b[off + 1] = (byte)(word >>> 16);
		b[off + 2] = (byte)(word >>> 8);
		b[off + 3] = (byte)word;
	}
	
	private static String byteToHex(byte b) {
		char hexDigit[] = {
			'0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
		};
		// Produces uppercase hex, two characters per byte, high nibble first.
		char[] array = { hexDigit[(b >>> 4) & 0x0f], hexDigit[b & 0x0f] };
		return new String(array);
	}
	
	private static String toHex(byte[] bytes) {
		StringBuilder hexStringBuilder = new StringBuilder();
		for (int i = 0; i < bytes.length; i++)
		{
			hexStringBuilder.append(byteToHex(bytes[i]));
		}
		return hexStringBuilder.toString();
	}
	
	/**
	 * Compute the SHA-1 message digest of the given bytes.
	 * @return 20-bytes
	 */
	public byte[] digest(byte[] b) {
		hashBlocks(b);
		byte[] hashOut = new byte[20];
		for (int i = 0; i < state.length; i++) {
			writeWord(state[i], hashOut, i * 4);
		}
		return hashOut;
	}
	
	public String digestHex(byte[] b) {
		return toHex(digest(b));
	}
	
	public String digestString(String str) {
		// Uses the platform default charset, so the same text can hash differently on devices with
		// different defaults.
		return digestHex(str.getBytes());
	}
	
	public String digestStringWithCharset(String str, String charset) {
		String out;
		try {
			out = digestHex(str.getBytes(charset));
		} catch (UnsupportedEncodingException uee) {
			// An unknown charset name falls back to the default-charset digest instead of failing.
			out = digestString(str);
		}
		return out;
	}
	
	public static String sha1Hex(String value) {
        MessageDigest md;
        String sha1 = "";
        try {
            md = MessageDigest.getInstance("SHA1");
            md.update(value.getBytes());
            // Signum 1 makes the digest read as a non-negative number. toString(16) writes
            // lowercase hex without leading zeros, so the result can be shorter than 40 characters
            // and differs in case from digestHex.
            BigInteger bi = new BigInteger(1, md.digest());
            sha1 = bi.toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sha1;
    }
}
