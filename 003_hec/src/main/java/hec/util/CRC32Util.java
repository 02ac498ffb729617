/*
 * Computes a CRC32 over a file read in 4096-byte blocks, counts the bytes fed in, and keeps the
 * file's final five bytes. The update methods feed both the checksum and the byte count, and can
 * be called directly to accumulate data from other sources. Each whole-file computation resets
 * both first, so results reflect only the most recent call.
 */
package hec.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

public class CRC32Util
{
    // this can be a file size greater than 2^31 (needs 64 bits)
    long fileSize    = -1;
    CRC32 crc        = null;
    /**
     * Holds the last five bytes with the newest at index 4; files shorter than five bytes leave
     * zeros in the leading slots.
     */
    byte[] lastBytes = new byte[5];

    public CRC32Util()
    {
        crc      = new CRC32();
        fileSize = 0;
    }

    /** Computes the CRC32 of the whole file
     * @param ffn full file name
     */
    public void computeFileCRC32(String ffn) throws IOException
    {
        File fl = new File(ffn);
        // Yields 0 for a file that is missing, which takes the early return below with an empty
        // checksum.
        long length = fl.length();
        computeFileCRC32(ffn, length);
    }

    public void computeFileCRC32(String ffn, long length) throws IOException
    {
        // these are the last 5 bytes read from the file
        lastBytes = new byte[5];
        int buf_size = 4096;
        reset();
        if(length <= 0)
            return;
        FileInputStream fi       = new FileInputStream(ffn);
        try
        {
        byte[] data              = new byte[buf_size];
        // Splits the length into whole blocks and a remainder, e.g. 10000 bytes gives 2 blocks and
        // 1808 leftover.
        int num_buffers          = (int)(length / buf_size);
        int num_leftover_bytes   = (int)(length % buf_size);
        int bytes_read           = -1;

        for(int i = 0; i < num_buffers; i++)
        {
            bytes_read      = fi.read(data);
            update(data, 0, bytes_read);
        }
        // Taken from the last full block first, so a remainder shorter than 5 bytes overwrites
        // only the tail slots. The block's newest bytes shift to the front of them.
        if(bytes_read >= 5)
        {
            lastBytes[0] = data[bytes_read - 5];
            lastBytes[1] = data[bytes_read - 4];
            lastBytes[2] = data[bytes_read - 3];
            lastBytes[3] = data[bytes_read - 2];
            lastBytes[4] = data[bytes_read - 1];
        }
        int leftover_bytes_read = 0;
        if(num_leftover_bytes > 0)
        {
            leftover_bytes_read = fi.read(data, 0, num_leftover_bytes);
            update(data, 0, leftover_bytes_read);
            // Shifts the kept bytes left so the new ones fill the tail; e.g. 2 leftover bytes move
            // slots 2-4 to 0-2, and slots 3-4 then take the new pair.
            if(leftover_bytes_read > 0 && leftover_bytes_read < 5)
                System.arraycopy(lastBytes, leftover_bytes_read, lastBytes, 0, 5 - leftover_bytes_read);
        }
        if(leftover_bytes_read >= 5)
        {
            lastBytes[0] = data[leftover_bytes_read - 5];
            lastBytes[1] = data[leftover_bytes_read - 4];
            lastBytes[2] = data[leftover_bytes_read - 3];
            lastBytes[3] = data[leftover_bytes_read - 2];
            lastBytes[4] = data[leftover_bytes_read - 1];
        }
        else if(leftover_bytes_read == 4)
        {
            lastBytes[1] = data[leftover_bytes_read - 4];
            lastBytes[2] = data[leftover_bytes_read - 3];
            lastBytes[3] = data[leftover_bytes_read - 2];
            lastBytes[4] = data[leftover_bytes_read - 1];
        }
        else if(leftover_bytes_read == 3)
        {
            lastBytes[2] = data[leftover_bytes_read - 3];
            lastBytes[3] = data[leftover_bytes_read - 2];
            lastBytes[4] = data[leftover_bytes_read - 1];
        }
        else if(leftover_bytes_read == 2)
        {
            lastBytes[3] = data[leftover_bytes_read - 2];
            lastBytes[4] = data[leftover_bytes_read - 1];
        }
        else if(leftover_bytes_read == 1)
        {
            lastBytes[4] = data[leftover_bytes_read - 1];
        }
        }
        finally
        {
            // Closing in finally releases the stream even when a read or update throws.
            fi.close();
        }
    }


    public byte[] getLastBytes()
    {
        // Returns the internal array itself, and the next computeFileCRC32 call replaces it.
        return lastBytes;
    }

    public long getFileSize()
    {
        return fileSize;
    }

    public long getFileCRC()
    {
        return crc.getValue();
    }

    public void update(byte[] b, int off, int len)
    {
        crc.update(b, off, len);
        fileSize += len;
    }

    public void update(byte[] b)
    {
        crc.update(b);
        fileSize += b.length;
    }

    public void update(int b)
    {
        crc.update(b);
        fileSize += 1;
    }

    public void reset()
    {
        crc.reset();
        fileSize = 0;
    }
}
