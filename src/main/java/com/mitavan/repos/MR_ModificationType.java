/*
 * Names numeric codes for each kind of repository change or lookup; the interface fields are
 * implicitly public, static and final.
 */
package com.mitavan.repos;

/**
 * Codes for the kinds of repository modification and access.
 */
interface MR_ModificationType {
    /**
     * The codes run in order from 0x01 to 0x10, so they cannot be combined as bits: 0x03 equals
     * 0x01 | 0x02.
     */
    int MT_PUT = 0x01;
    int MT_INSERT = 0x02;
    int MT_REMOVE = 0x03;
    int MT_REMOVEBYKEY = 0x04;
    int MT_CREATE = 0x05;
    int MT_DESTROY = 0x06;
    int MT_GET = 0x07;
    int MT_IS = 0x08;
    int MT_ACCESSBYKEY = 0x09;
    int MT_KEYFOUNDIN = 0x0a;
    int MT_GETINSTANCE = 0x0b;
    int MT_COUNT = 0x0c;
    int MT_GETNEXT = 0x0d;
    int MT_GETNEXT_STRICT = 0x0e;
    int MT_GETFIRST = 0x0f;
    int MT_GETNEXTVALUE = 0x10;
}
