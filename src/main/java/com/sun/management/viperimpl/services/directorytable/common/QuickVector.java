/*
 * Extends Vector with final methods that read, write and swap slots of the backing array directly.
 * Each checks only the upper bound against the element count, not the capacity. The constructors
 * pass capacity settings straight to Vector.
 */
package com.sun.management.viperimpl.services.directorytable.common;

import java.util.Vector;

public class QuickVector extends Vector
{
    public QuickVector ()
    {
        super ();
    }

    public QuickVector (int initialCapacity)
    {
        super (initialCapacity);
    }


    public QuickVector (int initialCapacity, int capacityIncrement)
    {
        super (initialCapacity,capacityIncrement);
    }


    /**
     * Not synchronized, unlike Vector's own accessors. With 3 elements and capacity 10, index 5
     * throws "5 >= 3"; a negative index passes the check and fails on the array access itself.
     */
    public final Object quickElementAt (int index)
    {
        if (index >= elementCount)
        {
            throw new ArrayIndexOutOfBoundsException (index + " >= " + elementCount);
        }
        return elementData [index];
    }


    public final void quickSetElementAt (Object object, int index)
    {
        if (index >= elementCount)
        {
            throw new ArrayIndexOutOfBoundsException (index + " >= " + elementCount);
        }
        elementData [index] = object;
    }


    /**
     * Both indexes are checked before any write, so a bad index leaves the vector unchanged.
     */
    public final void quickSwapElementsAt (int index1, int index2)
    {
        Object swapObject= null;

        if (index1 >= elementCount)
        {
            throw new ArrayIndexOutOfBoundsException (index1 + " >= " + elementCount);
        }
        if (index2 >= elementCount)
        {
            throw new ArrayIndexOutOfBoundsException (index2 + " >= " + elementCount);
        }
        swapObject         = elementData [index1];
        elementData [index1] = elementData [index2];
        elementData [index2] = swapObject;
    }
}
