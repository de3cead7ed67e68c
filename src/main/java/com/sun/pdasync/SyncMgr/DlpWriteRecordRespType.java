/*
 * Carries one int record ID to and from a BufferedBytes, writing and reading it as a 4-byte field.
 */
package com.sun.pdasync.SyncMgr;

import com.sun.pdasync.SyncUtils.BufferedBytes;
import com.sun.pdasync.SyncUtils.ObjCopy;
import com.sun.pdasync.SyncUtils.SizeOf;

public class DlpWriteRecordRespType implements Cloneable, ObjCopy, SizeOf 
{
    int recordID_u;     /* ID for record written */

    /* sizeOf(DlpWriteRecordRespType) */
    public static final int sizeOf = 4; 

    public int sizeOf() { return sizeOf; }

    public void setObjAt(BufferedBytes pBuff) 
    {
        pBuff.copyIntBytes(recordID_u);
        // Both methods step the buffer by sizeOf, so a write and a later read of the same buffer
        // stay aligned at 4 bytes.
        pBuff.increment(sizeOf);
    }

    public void getObjAt(BufferedBytes pBuff) 
    {
        recordID_u = pBuff.getInt();
        pBuff.increment(sizeOf);
    }
}
