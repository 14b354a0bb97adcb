package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.coll.ARuHomogenousList;
import com.ibm.ps.uil.IUilConstants;

/**
 * Holds visibility transitions and lists of them.
 */
public class TvVisibility {
  private static final String copyright = IUilConstants.COPYRIGHT;

  public static class Transition {

     public final int from_;
     public final int to_;

     public Transition(int from) {
        // With one argument, the target value is 1.
        this(from, 1);
     }

     public Transition(int from, int to) {
        from_ = from;
        to_ = to;
     }

  } // end class Transition


  public static class TransitionList extends ARuHomogenousList {

    public TransitionList() {
      // The Transition class is loaded once and cached in transitionClass for later lists.
      super((transitionClass == null) ? (transitionClass = classForName("com.ibm.ps.tv.impl.TvVisibility$Transition")):transitionClass);
    }

    public Transition findFrom(int from) {
      Transition found = null;
      for (Transition t : (Iterable<Transition>) this) {
         // The first matching transition wins, so later duplicates of the same source value are
         // never returned; null means none matched.
         if (t.from_ == from) { found = t; break; }
      }
      return found;
    }
  } // end class TransitionList

  /**
   * Loads a class by name, rethrowing a missing class as an error.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }//classForName
  static  Class transitionClass;

}
