package com.jalrevel.remocon;

/**
 * Channel record with a fixed 25-char name; unused name slots are trimmed away before display.
 */
public class R_chan_info
{
    short chan_index;               /* channel index                */
    short chan_no;                  /* channel no                   */
    char[] channel_name = new char[25];         /* channel name                 */
    char[] dummy1 = new char[3];                /* for byte boundary            */
}
