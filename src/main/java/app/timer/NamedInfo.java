/*
 * Value object for a timer state carrying a name and an info string, where the only constructor
 * always leaves info null. equals and hashCode both cover the two fields, so two instances with
 * the same name are equal.
 */
package app.timer;

import app.core.TimerStateBase;

import app.util.Checks;

public final class NamedInfo extends TimerStateBase
{

  public final String name;
  public final String info;

  public NamedInfo(String name)
  {
    this.name = name;
    info = null;
  }

  public final boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof NamedInfo)) {
      return false;
    }
    NamedInfo namedinfo = (NamedInfo)obj;
    if (!Checks.areEqual(name, namedinfo.name)) {
      return false;
    }
    return Checks.areEqual(info, namedinfo.info);
  }

  public final int hashCode()
  {
    int i = name.hashCode();
    String s = info;
    int j;
    if (s == null) {
      j = 0;
    } else {
      j = s.hashCode();
    }
    // For a null info the hash is name.hashCode() * 31, e.g. 31 times the name's hash plus 0.
    return i * 31 + j;
  }

  public final String toString()
  {
    // Produces text such as Multi(name=abc, info=null).
    StringBuilder stringbuilder = new StringBuilder("Multi(name=");
    stringbuilder.append(name);
    stringbuilder.append(", info=");
    stringbuilder.append(info);
    stringbuilder.append(")");
    return stringbuilder.toString();
  }
}
