/*
 * Wraps one S instance, created along with the bean, under a CpyMap whose path is empty, while S
 * maps its own f1 to ".f1".
 */
package tests.cpybeanamapper;

import com.fenridex.jib.CpyBeanAMapper;

public class ACpy7 {
  public static class S {
    @CpyBeanAMapper.CpyMap(path = ".f1")
    private String f1;

    public String getF1() {
      return f1;
    }

    public void setF1(String f1) {
      this.f1 = f1;
    }
  }

  @CpyBeanAMapper.CpyMap(path = "")
  private S s = new S();

  public S getS() {
    return s;
  }

  public void setS(S s) {
    this.s = s;
  }
}
