package com.fenvolin.xiaomabus.sdk_code_self;

import com.fenvolin.xiaomabus.sdk_code_gold.d.MessageBuilder;
import com.fenvolin.xiaomabus.sdk_code_self.util.CommandBuilder;
import com.fenvolin.xiaomabus.sdk_code_self.util.Crc8;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The commands both riding codes send for card-issuer data end in the CRC-8 (poly 0x07) of their
 * body, padded to 32 bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandCrcTest {

    private static final String PAD = "00000000000000000000000000000000000000000000000000";

    @Test
    public void selfCodeCommandCarriesTheCrc8OfItsContent() {
        // the standard check value of CRC-8 over "123456789"
        assertEquals("f4", Crc8.calculateCrc8("313233343536373839"));
        // header 02, length 07, content 01 01 02 01 0000 (type, flag, length, value), its CRC 0c
        assertEquals("02070101020100000c" + PAD.substring(4), CommandBuilder.buildCommand(1, CommandBuilder.parseFlag("1")));
    }

    @Test
    public void goldCodeMessageCarriesTheCrc8OfItsBody() {
        // start 01, length 05, body 02 01 02 05 (id, type 1, message id, page 5), CRC 76
        assertEquals("01050201020576" + PAD, MessageBuilder.buildMessage(5, 1));
    }
}
