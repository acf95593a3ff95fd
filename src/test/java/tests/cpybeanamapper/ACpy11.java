package tests.cpybeanamapper;

import com.fenridex.jib.CpyBeanAMapper;

/**
 * Test bean for signed fields without decimals: f2 has a separate trailing sign, f3 an overpunched
 * one.
 */
public class ACpy11 {
  @CpyBeanAMapper.CpyMap(path = ".f1")
  private String f1;
  /**
   * The bean holds a plain int for both sign styles; where the sign sits comes from the copybook,
   * not the annotation.
   */
  @CpyBeanAMapper.CpyMap(path = ".f2")
  private int f2;
  @CpyBeanAMapper.CpyMap(path = ".f3")
  private int f3;

  public String getF1() {
    return f1;
  }

  public int getF2() {
    return f2;
  }

  public int getF3() {
    return f3;
  }

  public void setF1(String f1) {
    this.f1 = f1;
  }

  public void setF2(int f2) {
    this.f2 = f2;
  }

  public void setF3(int f3) {
    this.f3 = f3;
  }
}
