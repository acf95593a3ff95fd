/*
 * Describes a nested object tree for CpyBeanAMapper: top-level scalars, a single G1 group, a list
 * of G2 groups, and a list of G3 groups inside each G2. Each nested class carries its own
 * one-segment paths such as ".f3" or ".f12", and the field that holds the group gives the group's
 * path, ".g1", ".g2" or ".g3". No field has an initializer, so g1, g2 and each G2's g3 stay null
 * until they are set. The field names and Java types match GCpy6, plus f14 and f15.
 */
package tests.cpybeanamapper;

import com.fenridex.jib.CpyBeanAMapper;

import java.util.List;

public class ACpy6 {
  @CpyBeanAMapper.CpyMap(path = ".f1")
  private String f1;
  @CpyBeanAMapper.CpyMap(path = ".f2")
  private int f2;
  /**
   * f14 and f15 are flat String fields whose paths have two segments, ".g4.f14" and ".g4.f15"; no
   * class in this file maps ".g4" itself.
   */
  @CpyBeanAMapper.CpyMap(path = ".g4.f14")
  private String f14;
  @CpyBeanAMapper.CpyMap(path = ".g4.f15")
  private String f15;
  @CpyBeanAMapper.CpyMap(path = ".g1")
  private G1 g1;
  /**
   * type names G2 as the element class of this list.
   */
  @CpyBeanAMapper.CpyMap(path = ".g2", type = G2.class)
  private List<G2> g2;

  public static class G1 {
    @CpyBeanAMapper.CpyMap(path = ".f3")
    private String f3;
    @CpyBeanAMapper.CpyMap(path = ".f4")
    private int f4;

    public String getF3() {
      return f3;
    }

    public int getF4() {
      return f4;
    }

    public void setF3(String f3) {
      this.f3 = f3;
    }

    public void setF4(int f4) {
      this.f4 = f4;
    }
  }

  /**
   * Fields f6 to f11 here have the same names, Java types and paths as the flat fields f6 to f11
   * in ACpy12.
   */
  public static class G2 {
    @CpyBeanAMapper.CpyMap(path = ".f5")
    private String f5;
    @CpyBeanAMapper.CpyMap(path = ".f6")
    private int f6;
    @CpyBeanAMapper.CpyMap(path = ".f7")
    private double f7;
    @CpyBeanAMapper.CpyMap(path = ".f8")
    private double f8;
    @CpyBeanAMapper.CpyMap(path = ".f9")
    private int f9;
    @CpyBeanAMapper.CpyMap(path = ".f10")
    private double f10;
    @CpyBeanAMapper.CpyMap(path = ".f11")
    private double f11;
    /**
     * A list inside a list element: each G2 holds its own g3 list, whose element class G3 is again
     * named through type.
     */
    @CpyBeanAMapper.CpyMap(path = ".g3", type = G3.class)
    private List<G3> g3;

    public static class G3 {
      @CpyBeanAMapper.CpyMap(path = ".f12")
      private String f12;
      @CpyBeanAMapper.CpyMap(path = ".f13")
      private int f13;

      public String getF12() {
        return f12;
      }

      public int getF13() {
        return f13;
      }

      public void setF12(String f12) {
        this.f12 = f12;
      }

      public void setF13(int f13) {
        this.f13 = f13;
      }
    }

    public double getF10() {
      return f10;
    }

    public double getF11() {
      return f11;
    }

    public String getF5() {
      return f5;
    }

    public int getF6() {
      return f6;
    }

    public double getF7() {
      return f7;
    }

    public double getF8() {
      return f8;
    }

    public int getF9() {
      return f9;
    }

    public List<G3> getG3() {
      return g3;
    }

    public void setF10(double f10) {
      this.f10 = f10;
    }

    public void setF11(double f11) {
      this.f11 = f11;
    }

    public void setF5(String f5) {
      this.f5 = f5;
    }

    public void setF6(int f6) {
      this.f6 = f6;
    }

    public void setF7(double f7) {
      this.f7 = f7;
    }

    public void setF8(double f8) {
      this.f8 = f8;
    }

    public void setF9(int f9) {
      this.f9 = f9;
    }

    public void setG3(List<G3> g3) {
      this.g3 = g3;
    }
  }

  public String getF1() {
    return f1;
  }

  public int getF2() {
    return f2;
  }

  public G1 getG1() {
    return g1;
  }

  public List<G2> getG2() {
    return g2;
  }

  public void setF1(String f1) {
    this.f1 = f1;
  }

  public void setF2(int f2) {
    this.f2 = f2;
  }

  public void setG1(G1 g1) {
    this.g1 = g1;
  }

  public void setG2(List<G2> g2) {
    this.g2 = g2;
  }

  public String getF14() {
    return f14;
  }

  public void setF14(String f14) {
    this.f14 = f14;
  }

  public String getF15() {
    return f15;
  }

  public void setF15(String f15) {
    this.f15 = f15;
  }
}
