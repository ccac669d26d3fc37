/*
 * Extracts replies for one motor from a stream of received bytes. readResponse appends each chunk
 * to a 20-byte ring buffer, drops all but the newest 10 bytes, copies them into mRawBytes and
 * searches for either a one-byte status or a ten-byte frame, depending on the expected length.
 * After a match, getResponse1 or getResponse10 returns it, and reset must follow before the next
 * readResponse to discard the consumed bytes. Without a match the bytes stay buffered and the next
 * chunk is appended to them, so buffer and match state carry across calls in that order.
 */
package com.alderen.ip.ctrl_motor.protocol;

public class ResponseMotor2kgParser {
    private static final byte HEADER1 = (byte)0xFA;
    private static final byte HEADER2 = (byte)0xAF;
    private static final byte END = (byte)0xED;
    /**
     * Longest reply length; also how many newest bytes are kept and the size of mRawBytes, while
     * the ring buffer holds twice this.
     */
    private static final int MAX_PACKET_LENGTH = 10;
    private static final boolean DEBUG = false;


    private final Response mResponse = new Response();
    private final Buffer mBuffer = new Buffer();
    /**
     * Receives a snapshot of the buffered bytes on each search; match offsets index into it.
     */
    private final byte[]  mRawBytes = new byte[MAX_PACKET_LENGTH];


    /**
     * Requires a found response, else IllegalStateException. Drops the bytes up to and including
     * the match, e.g. a status byte at offset 3 skips 4 bytes, leaving newer bytes for the next
     * search.
     */
    public void reset() {
        if (!mResponse.isValid || mResponse.length < 0) {
            throw new IllegalStateException();
        }

        mBuffer.skip(mResponse.length + mResponse.offset);
        mResponse.reset();
    }

    public boolean isValid() {
        return mResponse.isValid;
    }

    /**
     * Throws if the previous match was not cleared by reset. Earlier calls leave at most 10 bytes
     * held, so a chunk of up to 10 bytes always fits; with 10 held, an 11-byte chunk exceeds the
     * 20-byte buffer and Buffer.read throws.
     */
    public boolean readResponse(byte[] buffer, int offset, int count, byte motorId, int length) {
        if (mResponse.isValid) {
            throw new IllegalArgumentException("Please call reset() first.");
        }
        mBuffer.read(buffer, offset, count);
        removeRedundance(mBuffer);
        pickValidResponse(mBuffer, motorId, length);

        return mResponse.isValid;
    }



    /**
     * Returns a fresh copy, so later searches that refill mRawBytes leave it unchanged. Errors
     * here throw IllegalArgumentException, while getResponse1 throws IllegalStateException.
     */
    public byte[] getResponse10() {
        if (!mResponse.isValid) {
            throw new IllegalArgumentException("response is invalid");
        }
        if (mResponse.length != 10) {
            throw new IllegalArgumentException("response length is " + mResponse.length);
        }

        byte[] buffer = new byte[MAX_PACKET_LENGTH];
        System.arraycopy(mRawBytes, mResponse.offset, buffer, 0, MAX_PACKET_LENGTH);
        return buffer;
    }

    public byte getResponse1() {
        if (!mResponse.isValid) {
            throw new IllegalStateException("response is invalid");
        }
        if (mResponse.length != 1) {
            throw new IllegalStateException("response length is " + mResponse.length);
        }

        return mRawBytes[mResponse.offset];

    }

    /**
     * Records the expected length and motor id before searching; a length other than 1 or 10
     * throws, with the chunk already buffered.
     */
    private void pickValidResponse(Buffer buffer, byte motorId, int length) {
        mResponse.length = length;
        mResponse.motorId = motorId;

        if (length == 1) {
            pickValidResponse1(buffer, motorId);
        }
        else if (length == 10) {
            pickValidResponse10(buffer, motorId);
        }
        else {
            throw new IllegalArgumentException("length is " + length);
        }
    }

    /**
     * Scans oldest to newest and takes the first byte whose decoded status (byte - 0xAA - motor
     * id) is 0 or one of the six error values, the same set ResponseMotor2kg.isOneByteValid
     * accepts; non-matching bytes before it are dropped on reset.
     */
    private void pickValidResponse1(Buffer buffer, byte motorId) {
        int count = buffer.count;
        boolean isOk = false;
        byte[] bytes = mRawBytes;
        buffer.snapshot(bytes, 0, count);

        for(int i = 0; i < count && !isOk; i++) {
            byte response = (byte)(bytes[i] - 0xAA - mResponse.motorId);
            if (response == 0 || response == (byte)0xE1 || response == (byte)0xD2 ||
                    response == (byte)0xC3 || response == (byte)0xB4 ||
                    response == (byte)0xA5 || response == (byte)0x96) {
                isOk = true;
                mResponse.isValid = isOk;
                mResponse.offset = i;
                break;
            }
        }
    }

    /**
     * A frame needs both headers, the motor id, status 0xAA, END and a matching one-byte sum of
     * bytes 2 to 7, so frames with any other status never match. The loop needs 10 bytes from i
     * and at most 10 are held after trimming, so only offset 0 is tried and the frame must fill
     * the whole buffer.
     */
    private void pickValidResponse10(Buffer buffer, byte motorId) {
        int count = buffer.count;
        boolean isOk = false;
        byte[] bytes = mRawBytes;
        buffer.snapshot(bytes, 0, count);

        for(int i = 0; i < count && count-i >= MAX_PACKET_LENGTH && !isOk; i++) {
            if(bytes[i] == HEADER1 && bytes[i+1] == HEADER2 && bytes[i+2] == motorId && bytes[i+3] == (byte)0xAA &&
                    bytes[i+9] == END) {
                byte checkSum = (byte)(bytes[i+2] + bytes[i+3] + bytes[i+4] + bytes[i+5] + bytes[i+6] + bytes[i+7]);
                if (checkSum == bytes[i+8]) {
                    isOk = true;
                    mResponse.isValid = isOk;
                    mResponse.offset = i;
                    break;
                }
            }
        }
    }

    /**
     * State of the current match; length -1 means no search since reset, and offset keeps its old
     * value until the next match overwrites it.
     */
    private static class Response {
        private int length = -1;
        private byte motorId = 0;
        private boolean isValid = false;
        private int offset;

        public void reset() {
            length = -1;
            motorId = 0;
            isValid = false;
        }
    }

    /**
     * Fixed-size ring buffer: bytes enter at head and leave at tail, count tracks how many are
     * held, and both indexes wrap modulo size.
     */
    private static class Buffer {
        private int size = 2 * MAX_PACKET_LENGTH;
        private byte[] buffer = new byte[size];
        private int head = 0;
        private int tail = 0;
        private int count = 0;


        /**
         * Copies the oldest count bytes without consuming them; a local index leaves tail and
         * count unchanged.
         */
        private void snapshot(byte[] buffer, int offset, int count) {
            if (this.count < count) {
                throw new RuntimeException("Buffer is lack");
            }

            int fakeTail = this.tail;
            for (int i = 0; i < count; i++) {
                buffer[offset + i] = this.buffer[fakeTail];
                fakeTail = (fakeTail + 1) % this.size;
            }
        }


        /**
         * Discards the oldest count bytes; a single wrap subtraction suffices because count never
         * exceeds size.
         */
        private void skip(int count) {
            if (count > this.count) {
                throw new RuntimeException("count should be <= this.count");
            }
            this.tail += count;
            if (this.tail >= this.size) {
                this.tail -= this.size;
            }
            this.count -= count;
        }
        /**
         * Moves tail back to re-expose previously consumed bytes, which remain in the array until
         * head overwrites them.
         */
        private void writeback(int back) {
            if (back > this.size - this.count) {
                throw new RuntimeException("back should be <= (size - count)");
            }

            this.tail -= back;
            if (this.tail < 0) {
                this.tail += this.size;
            }
            this.count += back;
        }

        /**
         * The overflow check runs before any byte is stored, so a rejected chunk leaves the buffer
         * unchanged.
         */
        private void read(byte[] buffer, int offset, int count) {
            if (this.count + count > this.size) {
                throw new RuntimeException("Buffer is overflow");
            }

            for (int i = 0; i < count; i++) {
                this.buffer[this.head] = buffer[offset + i];
                this.head = (this.head + 1) % this.size;
            }
            this.count += count;
        }

        private void readOnebyte(byte onebyte) {
            if (this.count + 1 > this.size) {
                throw new RuntimeException("Buffer is overflow");
            }

            this.buffer[this.head] = onebyte;
            this.head = (this.head + 1) % this.size;
            this.count += 1;
        }

        /**
         * Copies the oldest count bytes into the given array and consumes them.
         */
        private void write(byte[] buffer, int offset, int count) {
            if (this.count < count) {
                throw new RuntimeException("Buffer is lack");
            }

            for (int i = 0; i < count; i++) {
                buffer[offset + i] = this.buffer[this.tail];
                this.tail = (this.tail + 1) % this.size;
            }
            this.count -= count;
        }

        /**
         * Removes and returns the oldest byte.
         */
        private byte writeOnebyte() {
            if (this.count < 1) {
                throw new RuntimeException("Buffer is lack");
            }

            byte onebyte = this.buffer[this.tail];
            this.tail = (this.tail + 1) % this.size;
            this.count -= 1;
            return onebyte;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            int fakeTail = this.tail;
            for (int i = 0; i < count; i++) {
                builder.append(buffer[fakeTail]);
                fakeTail++;
                if (fakeTail >= this.size) {
                    fakeTail -= this.size;
                }

                if (i != count - 1) {
                    builder.append(", ");
                }
            }
            builder.append("]");
            return builder.toString();
        }
    }

    // keeps only the newest MAX_PACKET_LENGTH bytes in the buffer
    private void removeRedundance(Buffer buffer) {
        // Runs after every read; e.g. with 14 bytes held, the 4 oldest are skipped.
        if (buffer.count > MAX_PACKET_LENGTH) {
            int redundance = buffer.count - MAX_PACKET_LENGTH;
            buffer.skip(redundance);
        }
    }

}
