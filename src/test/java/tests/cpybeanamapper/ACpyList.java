/*
 * Holds two lists of one-String records under CpyBeanAMapper.CpyMap, and each list names its
 * element class through type. Both lists start as null.
 */
package tests.cpybeanamapper;

import com.fenridex.jib.CpyBeanAMapper;

import java.util.List;

public class ACpyList {
  /**
   * Only this list also has a size path, ".nbr", which no field in this class maps; bs has no size
   * attribute.
   */
  @CpyBeanAMapper.CpyMap(path = ".lista", type = ListA.class, size = ".nbr")
  private List<ListA> as;
  @CpyBeanAMapper.CpyMap(path = ".listb", type = ListB.class)
  private List<ListB> bs;

  public static final class ListA {
    @CpyBeanAMapper.CpyMap(path = ".a")
    private String a;

    public String getA() {
      return a;
    }

    public void setA(String a) {
      this.a = a;
    }
  }

  public static final class ListB {
    @CpyBeanAMapper.CpyMap(path = ".b")
    private String b;

    public String getB() {
      return b;
    }

    public void setB(String b) {
      this.b = b;
    }
  }

  public List<ListA> getAs() {
    return as;
  }

  public void setAs(List<ListA> as) {
    this.as = as;
  }

  public List<ListB> getBs() {
    return bs;
  }

  public void setBs(List<ListB> bs) {
    this.bs = bs;
  }
}
