/*
 * Holds a named component with its array of Level objects and the index of the current level,
 * where -1 means none. Clones copy the level array deeply, equality compares only the levels in
 * order, and toString prints a header followed by each level indented two more spaces.
 */
package com.sun.dt.dtpower;

import java.util.Vector;

class Cmpt implements Cloneable
{

     String      name        = "";
     int         lvlIndex;             //index of the current level in levels
     Level[]     levels;

    /**
     * Starts with one default Level and no current level.
     */
    Cmpt()
    {
        Level componentLevels[];
        componentLevels = new Level[1];
        componentLevels[0] = new Level();
        this.lvlIndex = -1;
        this.levels = componentLevels;
    }

    /**
     * The given array replaces the default one; lvlIndex stays -1.
     */
    Cmpt(String label, Level componentLevels[])
    {
        this();
        this.name = label;
        this.levels = componentLevels;
    }

    Cmpt(String label, Level componentLevels[] , int clevel)
    {
     this(label, componentLevels);
     this.lvlIndex = clevel;
    }

    /**
     * The vector must hold only Level objects, or toArray throws ArrayStoreException; the name
     * stays empty.
     */
    Cmpt(Vector componentLevels)
    {
     this("", (Level[])componentLevels.toArray(new Level[0]));
    }

    /**
     * Each Level is cloned into a new array so the copy's levels change independently; name and
     * lvlIndex are copied as they are.
     */
    public Object clone()
    {
     Cmpt c = null;
     try
     {
       c = (Cmpt)super.clone();
       int len = this.levels.length;
       Level[] t = new Level[len];
       for (int i = 0; i < len ; i++)
       {
         t[i] = (Level)this.levels[i].clone();
       }
       c.levels = t;

     }
     catch(CloneNotSupportedException e)
     {
       //this should never happen, since we are Cloneable
       throw new InternalError();
     }
     return c;
    }

    /**
     * Name and lvlIndex are ignored; o must be a non-null Cmpt, since the cast and the length
     * access are unchecked.
     */
    public boolean equals(Object o)
    {       
      Cmpt other = (Cmpt)o;
      if (this.levels.length != other.levels.length)
      {
       return false;
      }
      for(int i = 0 ; i < this.levels.length; i++)
      {
        if (!this.levels[i].equals(other.levels[i]))
        {
         return false;
        }
      }
      return true;
    }

    public String toString()
    {
     return toString("");
    }

    public String toString(String indent)
    {
      String s = indent + "Cmpt:  name -> " + name + "\n" + 
                indent +"Levels: " + this.levels.length + " current: " + this.lvlIndex + "\n" ;

     for (int i = 0; i < this.levels.length; i++)
     {
       s += levels[i].toString(("  "+indent)) + "\n";
     }
      return s;
    }
}
