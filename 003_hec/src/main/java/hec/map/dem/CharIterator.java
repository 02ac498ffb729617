package hec.map.dem;

import java.io.BufferedReader;
import java.io.IOException;

public class CharIterator {

    int _charIndex, _charSize;
    char[] _charBuffer;
    BufferedReader _reader;
    boolean _enumerationFinished;
    final DemMap _map;

    /**
     Construct a CharIterator out of a BufferedReader and a char[]
     @param map owning map
     @param reader BufferedReader to read from
     @param charBuffer char[] to fill with stream
     */
    public CharIterator(DemMap map, BufferedReader reader, char charBuffer[]) throws IOException {
        _map = map;
        _enumerationFinished = false;
        _reader = reader;
        _charBuffer = charBuffer;
        _charSize = _charBuffer.length;
        refill();
    }

    /**
     Get the next length characters from the buffer
     will read in a line if necessary
     @param bufferLength number of characters to return
     @return the characters read in
     */
    public char[] read(int bufferLength) throws IOException {
        if (_charIndex + bufferLength > _charSize) {
            refill();
        }
        char charReadBuffer[] = new char[bufferLength];
        System.arraycopy(_charBuffer, _charIndex, charReadBuffer, 0, bufferLength);
        _charIndex += bufferLength;
        return charReadBuffer;
    }

    /**
     Skip the next length characters from the buffer
     will read in a line if necessary
     @param skipLength number of characters to skip
     */
    public void skip(int skipLength) throws IOException {
        if (_charIndex + skipLength > _charSize) {
            refill();
        }
        _charIndex += skipLength;
    }

    /**
     replaces the _charBuffer with the next line of data as long as
     it is not finished, then resets the index to 0
     */
    public void refill() throws IOException {
        if (!_enumerationFinished) {
            try {
                for (int i = 0; i < _charSize; i++) {
                    int chTempR = _reader.read();
                    try {
                        if (chTempR == -1) {
                            _enumerationFinished = true;
                        }
                    } catch (Exception e) {
                        throw e;
                    }
                    try {
                        _charBuffer[i] = (char) chTempR;
                        if (_charBuffer[i] == '\n' || _charBuffer[i] == '\r') {
                            chTempR = '\n';
                            if (_charBuffer[i] == '\r') {
                                _reader.mark(1);
                                chTempR = _reader.read();
                                if (chTempR != '\n') {
                                    _reader.reset();
                                }
                            }
                            try {
                                if (chTempR == -1) {
                                    _enumerationFinished = true;
                                }
                            } catch (Exception e) {
                                throw e;
                            }
                            if (i + 1 < _charSize) {
                                _charBuffer[i + 1] = (char) chTempR;
                            }
                            for (int j = i; j < _charSize; j++) {
                                _charBuffer[j] = ' ';
                            }
                            break;
                        }
                    } catch (Exception e) {
                        throw e;
                    }
                }
                _charIndex = 0;
            } catch (Exception ee) {
                throw ee;
            }
        }
    }

    /**
     checks the _enumerationFinished boolean to see if the underlying
     BufferedReader is finished
     @return true if finished, false if still more to read
     */
    public boolean isFinished() {
        return _enumerationFinished;
    }
}
