/*
 * Holds nine scalar values, two String and the rest int or double, each mapped by
 * CpyBeanAMapper.CpyMap to a one-segment path equal to its field name. The getters and setters
 * only read and assign the field, so a getter returns whatever value was last set.
 */
package tests.cpybeanamapper;

import com.fenridex.jib.CpyBeanAMapper;

public class ACpy12 {
  @CpyBeanAMapper.CpyMap(path = ".f10")
  private double f10;
  @CpyBeanAMapper.CpyMap(path = ".f11")
  private double f11;
  @CpyBeanAMapper.CpyMap(path = ".f12")
  private double f12;
  /**
   * intro and outro are the only String fields here, so they start as null while every other field
   * starts at 0 or 0.0 until it is set.
   */
  @CpyBeanAMapper.CpyMap(path = ".intro")
  private String intro;
  @CpyBeanAMapper.CpyMap(path = ".outro")
  private String outro;
  @CpyBeanAMapper.CpyMap(path = ".f6")
  private int f6;
  @CpyBeanAMapper.CpyMap(path = ".f7")
  private double f7;
  @CpyBeanAMapper.CpyMap(path = ".f8")
  private double f8;
  @CpyBeanAMapper.CpyMap(path = ".f9")
  private int f9;

  public double getF10() {
    return f10;
  }

  public double getF11() {
    return f11;
  }

  public double getF12() {
    return f12;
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

  public void setF10(double f10) {
    this.f10 = f10;
  }

  public void setF11(double f11) {
    this.f11 = f11;
  }

  public void setF12(double f12) {
    this.f12 = f12;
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

  public String getIntro() {
    return intro;
  }

  public String getOutro() {
    return outro;
  }

  public void setIntro(String intro) {
    this.intro = intro;
  }

  public void setOutro(String outro) {
    this.outro = outro;
  }
}
