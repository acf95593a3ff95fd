/*
 * Holds seven numeric values, five int and two double, each bound by a CpyBeanAMapper.CpyMap
 * annotation to a one-segment path equal to its field name and exposed through a plain getter and
 * setter.
 */
package tests.cpybeanamapper;

import com.fenridex.jib.CpyBeanAMapper;

public class ACpy10 {
  @CpyBeanAMapper.CpyMap(path = ".f1")
  private int f1;
  /**
   * The b-suffixed fields f1b, f2b and f4b repeat the types of f1, f2 and f4, each under its own
   * path.
   */
  @CpyBeanAMapper.CpyMap(path = ".f1b")
  private int f1b;
  @CpyBeanAMapper.CpyMap(path = ".f2")
  private double f2;
  @CpyBeanAMapper.CpyMap(path = ".f2b")
  private double f2b;
  @CpyBeanAMapper.CpyMap(path = ".f3")
  private int f3;
  @CpyBeanAMapper.CpyMap(path = ".f4")
  private int f4;
  @CpyBeanAMapper.CpyMap(path = ".f4b")
  private int f4b;

  public int getF1b() {
    return f1b;
  }

  public void setF1b(int f1b) {
    this.f1b = f1b;
  }

  public double getF2b() {
    return f2b;
  }

  public void setF2b(double f2b) {
    this.f2b = f2b;
  }

  public int getF4b() {
    return f4b;
  }

  public void setF4b(int f4b) {
    this.f4b = f4b;
  }

  public int getF4() {
    return f4;
  }

  public void setF4(int f4) {
    this.f4 = f4;
  }

  public int getF1() {
    return f1;
  }

  public void setF1(int f1) {
    this.f1 = f1;
  }

  public double getF2() {
    return f2;
  }

  public void setF2(double f2) {
    this.f2 = f2;
  }

  public int getF3() {
    return f3;
  }

  public void setF3(int f3) {
    this.f3 = f3;
  }
}
