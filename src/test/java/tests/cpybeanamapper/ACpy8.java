/*
 * Describes an int, a String and a double at the top level, a single G1 group and a list of G2
 * groups, and each group again holds one int, one String and one double under
 * CpyBeanAMapper.CpyMap paths. Unlike the other beans here, six setters name their parameter after
 * a neighbouring field.
 */
package tests.cpybeanamapper;

import com.fenridex.jib.CpyBeanAMapper;

import java.util.List;

public class ACpy8 {
  @CpyBeanAMapper.CpyMap(path = ".f1")
  private int f1;
  @CpyBeanAMapper.CpyMap(path = ".f2")
  private String f2;
  @CpyBeanAMapper.CpyMap(path = ".f3")
  private double f3;
  @CpyBeanAMapper.CpyMap(path = ".g1")
  private G1 g1;
  @CpyBeanAMapper.CpyMap(path = ".g2", type = G2.class)
  private List<G2> g2;

  public static class G1 {
    @CpyBeanAMapper.CpyMap(path = ".f4")
    private int f4;
    @CpyBeanAMapper.CpyMap(path = ".f5")
    private String f5;
    @CpyBeanAMapper.CpyMap(path = ".f6")
    private double f6;

    public int getF4() {
      return f4;
    }

    public String getF5() {
      return f5;
    }

    public double getF6() {
      return f6;
    }

    /**
     * The parameter is named f5, but its value is stored in f4; setF5 below likewise stores its f4
     * parameter in f5.
     */
    public void setF4(int f5) {
      this.f4 = f5;
    }

    public void setF5(String f4) {
      this.f5 = f4;
    }

    public void setF6(double f6) {
      this.f6 = f6;
    }
  }

  public static class G2 {
    @CpyBeanAMapper.CpyMap(path = ".f7")
    private int f7;
    @CpyBeanAMapper.CpyMap(path = ".f8")
    private String f8;
    @CpyBeanAMapper.CpyMap(path = ".f9")
    private double f9;

    public int getF7() {
      return f7;
    }

    public String getF8() {
      return f8;
    }

    public double getF9() {
      return f9;
    }

    /**
     * As in G1, setF7 stores its f8 parameter in f7, and setF8 stores its f7 parameter in f8.
     */
    public void setF7(int f8) {
      this.f7 = f8;
    }

    public void setF8(String f7) {
      this.f8 = f7;
    }

    public void setF9(double f9) {
      this.f9 = f9;
    }
  }

  public int getF1() {
    return f1;
  }

  public String getF2() {
    return f2;
  }

  public double getF3() {
    return f3;
  }

  public G1 getG1() {
    return g1;
  }

  public List<G2> getG2() {
    return g2;
  }

  /**
   * setF1 and setF2 swap parameter names too, and each still assigns the field that its own name
   * refers to.
   */
  public void setF1(int f2) {
    this.f1 = f2;
  }

  public void setF2(String f1) {
    this.f2 = f1;
  }

  public void setF3(double f3) {
    this.f3 = f3;
  }

  public void setG1(G1 g1) {
    this.g1 = g1;
  }

  public void setG2(List<G2> g2) {
    this.g2 = g2;
  }
}
