/*
 * Twelve annotated numeric fields, each with a plain getter and setter that only read or write the
 * field. Each annotation's path names the record item that field maps to.
 */
package tests.cpybeanamapper;

import com.fenridex.jib.CpyBeanAMapper;

/**
 * Test bean with unsigned fields of 1 to 12 digits; from f10 on the fields are long.
 */
public class ACpy13 {
  /**
   * Primitive fields start at 0 in Java, so a bean that is never filled still holds a number for
   * every path rather than null.
   */
  @CpyBeanAMapper.CpyMap(path = ".f1")
  private int f1;
  @CpyBeanAMapper.CpyMap(path = ".f2")
  private int f2;
  @CpyBeanAMapper.CpyMap(path = ".f3")
  private int f3;
  @CpyBeanAMapper.CpyMap(path = ".f4")
  private int f4;
  @CpyBeanAMapper.CpyMap(path = ".f5")
  private int f5;
  @CpyBeanAMapper.CpyMap(path = ".f6")
  private int f6;
  @CpyBeanAMapper.CpyMap(path = ".f7")
  private int f7;
  @CpyBeanAMapper.CpyMap(path = ".f8")
  private int f8;
  @CpyBeanAMapper.CpyMap(path = ".f9")
  private int f9;
  /**
   * The type changes to long here. An int holds at most 2147483647, so a value such as 9999999999
   * does not fit, while long reaches 9223372036854775807.
   */
  @CpyBeanAMapper.CpyMap(path = ".f10")
  private long f10;
  @CpyBeanAMapper.CpyMap(path = ".f11")
  private long f11;
  @CpyBeanAMapper.CpyMap(path = ".f12")
  private long f12;

  /**
   * Accessors only pass values through, so the mapper sees exactly what the test stored.
   */
  public int getF1() {
    return f1;
  }

  public void setF1(int f1) {
    this.f1 = f1;
  }

  public int getF2() {
    return f2;
  }

  public void setF2(int f2) {
    this.f2 = f2;
  }

  public int getF3() {
    return f3;
  }

  public void setF3(int f3) {
    this.f3 = f3;
  }

  public int getF4() {
    return f4;
  }

  public void setF4(int f4) {
    this.f4 = f4;
  }

  public int getF5() {
    return f5;
  }

  public void setF5(int f5) {
    this.f5 = f5;
  }

  public int getF6() {
    return f6;
  }

  public void setF6(int f6) {
    this.f6 = f6;
  }

  public int getF7() {
    return f7;
  }

  public void setF7(int f7) {
    this.f7 = f7;
  }

  public int getF8() {
    return f8;
  }

  public void setF8(int f8) {
    this.f8 = f8;
  }

  public int getF9() {
    return f9;
  }

  public void setF9(int f9) {
    this.f9 = f9;
  }

  public long getF10() {
    return f10;
  }

  public void setF10(long f10) {
    this.f10 = f10;
  }

  public long getF11() {
    return f11;
  }

  public void setF11(long f11) {
    this.f11 = f11;
  }

  public long getF12() {
    return f12;
  }

  public void setF12(long f12) {
    this.f12 = f12;
  }
}
