package tests.cpybeanamapper;

import com.fenridex.jib.CpyBeanAMapper;

import java.util.List;

/**
 * Test bean with one list whose length is held in the size path .n.
 */
public class ACpy9 {
  /**
   * type names the element class, which the erased List type cannot supply; size is the path
   * holding the entry count.
   */
  @CpyBeanAMapper.CpyMap(path = ".l", type = L.class, size = ".n")
  private List<L> l;

  public static class L {
    @CpyBeanAMapper.CpyMap(path = ".f")
    private String f;

    public String getF() {
      return f;
    }

    public void setF(String f) {
      this.f = f;
    }
  }

  public List<L> getL() {
    return l;
  }

  public void setL(List<L> l) {
    this.l = l;
  }
}
