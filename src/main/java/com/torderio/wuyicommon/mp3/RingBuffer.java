/*
 * Fixed-size circular byte queue: the recording thread writes into it and the encode thread reads
 * from it. rp and wp are the next read and write indexes, and one slot always stays empty so equal
 * indexes mean empty, leaving size - 1 usable bytes. Both operations are synchronized, copy at
 * most the available bytes and return the count copied.
 */
package com.torderio.wuyicommon.mp3;

import android.util.Log;

public class RingBuffer {
private byte[] buffer;
private int size = 0;
private int rp = 0;//后一位置
private int wp = 0;//后一位置


public RingBuffer(int size) {
  this.size = size;
  buffer = new byte[size];
  rp = 0;
  wp = 0;
}


/**
 * With size 10, wp 7 and rp 2, writable space is (10-7)+2-1 = 4 and readable space is 5; the two
 * always sum to size - 1.
 */
private int checkSpace(boolean write) {
  int space = 0;
  if (write) {
      if (wp > rp) {
          space = (size - wp) + rp - 1;
      } else if (wp < rp) {
          space = (rp - wp) - 1;
      } else {
          space = size - 1;
      }
  } else {
      /*如果指向同一个空间，且没有写入数据，为可写;写入后，则认为有数据可读。*/
      if (wp > rp) {
          space = wp - rp;
      } else if (wp < rp) {
          space = (wp + size) - rp;
      } else {
          space = 0;/*buffer is empty*/
      }
  }

  return space;
}

public synchronized int read(byte[] data, int size) {
  int space = checkSpace(false);

  // An empty buffer returns 0 without touching rp.
  if (space == 0) {
      size = 0;/*buffer空无数据可读*/
  } else {
      size = size > space ? space : size;

      for (int i = 0; i < size; i++) {
          data[i] = buffer[rp++];

          rp = rp == this.size ? 0 : rp;
      }
  }

  return size;
}

public synchronized int write(byte[] data, int size) {
  int space = checkSpace(true);/*可写空间*/

  // A full buffer drops the whole block and returns 0.
  if (space == 0) {
      Log.e(RingBuffer.class.getSimpleName(),
              "Buffer overrun. Data will not be written");
      size = 0;
  } else {
      /*要写入的数据大于当前最大可写*/
      size = size > space ? space : size;

      for (int i = 0; i < size; i++) {
          buffer[wp++] = data[i];

          // Wraps the index back to 0 at the end of the array.
          wp = wp == this.size ? 0 : wp;
      }
  }

  return size;
}
}
