package com.mitavan.remote;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;

/**
 * This class provides a service method to encode strings in a printable form.
**/ 

public class SmUUEncoder
{
    /**
     * This converts a 6-bit value (an integer between 0 and 63)
     * to one of the 64 PRINTABLE chars below.
     */

    private static byte six2print[] =  
    { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',	// 0 to 7
      'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',	// 8 to 15
      'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',	// 16 to 23
      'Y', 'Z','a', 'b', 'c', 'd', 'e', 'f',// 24 to 31
      'g','h','i','j','k','l','m','n',	// 32 to 39
      'o','p','q','r','s','t','u','v',	// 40 to 47
      'w','x','y','z','0','1','2','3',	// 48 to 55
      '4', '5', '6', '7', '8', '9', '+','/'	// 56 to 63
    };
    
    /*
     * This converts a PRINTABLE char back to its 6-bit value.
     */
    private static byte print2six[]=new byte[256];

    /*
     * This indicates illegal position in conversion
     */
    final static int ILLEGAL =-1;
    
    /*
     *  Set up the conversion tables.
     */
    static{
	
	// i counts the 64 table entries, while j walks from 0 upward so that each character is
	// assigned its own index.
	int i = six2print.length;
	int j = print2six.length;
	// Set all chars to illegal pos
	while(--j >= 0)
            print2six[j]= (byte)ILLEGAL;
	// Now set allowed chars
	j = 0;
	// Entries not set here stay at ILLEGAL (-1) from the loop above.
	while(--i >= 0){
	    print2six[six2print[j]] = (byte)j;
	    j++;
	}
    }
	
    /*
     * Encode method. Translate a BINARY string to a
     * printable one.
     */
    public static String encode(String instring) {
	StringReader reader;
	ByteArrayOutputStream os;
	int c,i;
	int group = 0;
	int lineLength = 64;

	if(instring == null)
            throw new NullPointerException("Cannot encode null string");

	os = new ByteArrayOutputStream();
	reader = new StringReader(instring);

	while (true) {
	    // Read 3 bytes of BINARY
	    i = 24; c = 0;
	    while((i-=8) >= 0) {
            try {
                switch(c = reader.read()) {
                case -1: break;
                default:
                    c<<=i;
                    // This keeps only 8 bits, so characters above 255 lose their high bits.
                    c&=(255<<i);
                    group |= c;
                    continue;
                }
            }
            catch (IOException e) { continue; }
            // End of input reached
            switch (i){
            case 8:
                // 1 BINARY in final group
                os.write(six2print[(group>> 18) & 0x3f]);
                os.write(six2print[(group>> 12) & 0x3f]);
                os.write('=');
                os.write('=');
                break;
            case 0:
                // 2 BINARY in final group
                // write 3 PRINTABLES
                os.write(six2print[(group>> 18) & 0x3f]);
                os.write(six2print[(group>> 12) & 0x3f]);
                os.write(six2print[(group>> 6) & 0x3f]);
                os.write('=');
                break;
            default:
                // No BINARY left in final group
                break;
            }
            return os.toString();
	    }

	    // Each full group writes 4 characters, so a newline follows every 16 groups, which is 64
	    // output characters.
	    lineLength-=4;
	    i = 24;
	    while((i-=6) >= 0) 
            os.write(six2print[(group>> i) & 0x3f]);
	    // 3 BINARY - write  4 PRINTABLES

	    if(lineLength==0) {
            os.write('\n'); // write substitute line terminator
            lineLength=64;
	    }
	    // The accumulator must be cleared, because the next group ORs its bytes into it.
	    group=0; 
	}
    }
}
