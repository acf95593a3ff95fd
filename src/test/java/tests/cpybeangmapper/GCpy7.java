/*
 * Declares the same CpyBeanGMapper layout as GCpy6, with identical positions, lengths, type
 * characters, decimals, sign flags and occurs values, but every scalar field is a String,
 * including those typed '9' or 'S'. The groups keep the same nesting: one G1 at pos 2 with occurs
 * -1, a G2 list with occurs 3 at pos 3, and a G3 list with occurs 2 at pos 7 inside each G2.
 */
package tests.cpybeangmapper;

import com.fenridex.jib.CpyBeanGMapper;

import java.util.ArrayList;
import java.util.List;

public class GCpy7 {
  @CpyBeanGMapper.CpyField(pos = 0, length = 3, type = 'X', decimals = 0, leadingSign = false, separateSign = false)
  private String f1;
  /**
   * f2 has type '9' and length 3 but is declared String, so getF2 returns whatever String was
   * stored.
   */
  @CpyBeanGMapper.CpyField(pos = 1, length = 3, type = '9', decimals = 0, leadingSign = false, separateSign = false)
  private String f2;

  public String getF1() {
    return f1;
  }

  public void setF1(String f1) {
    this.f1 = f1;
  }

  public String getF2() {
    return f2;
  }

  public void setF2(String f2) {
    this.f2 = f2;
  }

  public static class G1 {
    @CpyBeanGMapper.CpyField(pos = 0, length = 3, type = 'X', decimals = 0, leadingSign = false, separateSign = false)
    private String f3;
    @CpyBeanGMapper.CpyField(pos = 1, length = 3, type = '9', decimals = 0, leadingSign = false, separateSign = false)
    private String f4;

    public String getF3() {
      return f3;
    }

    public void setF3(String f3) {
      this.f3 = f3;
    }

    public String getF4() {
      return f4;
    }

    public void setF4(String f4) {
      this.f4 = f4;
    }
  }

  /**
   * As in GCpy6, occurs -1 annotates a single G1 object, created along with the bean, rather than
   * a list.
   */
  @CpyBeanGMapper.CpyList(pos = 2, type = G1.class, occurs = -1)
  private G1 g1 = new G1();

  public G1 getG1() {
    return g1;
  }

  public void setG1(G1 g1) {
    this.g1 = g1;
  }

  public static class G2 {
    @CpyBeanGMapper.CpyField(pos = 0, length = 3, type = 'X', decimals = 0, leadingSign = false, separateSign = false)
    private String f5;
    @CpyBeanGMapper.CpyField(pos = 1, length = 3, type = '9', decimals = 0, leadingSign = false, separateSign = false)
    private String f6;
    /**
     * f7 keeps 2 decimals and separateSign true on a String field; these annotation values match
     * the double f7 in GCpy6.
     */
    @CpyBeanGMapper.CpyField(pos = 2, length = 6, type = 'S', decimals = 2, leadingSign = false, separateSign = true)
    private String f7;
    /**
     * f8 differs from f7 only in leadingSign, which is true here.
     */
    @CpyBeanGMapper.CpyField(pos = 3, length = 6, type = 'S', decimals = 2, leadingSign = true, separateSign = true)
    private String f8;
    /**
     * f9 is typed 'S' with length 4, 0 decimals, and both sign flags true.
     */
    @CpyBeanGMapper.CpyField(pos = 4, length = 4, type = 'S', decimals = 0, leadingSign = true, separateSign = true)
    private String f9;
    /**
     * f10 and f11 both have length 5, 2 decimals and separateSign false; only the type character,
     * '9' against 'S', sets them apart.
     */
    @CpyBeanGMapper.CpyField(pos = 5, length = 5, type = '9', decimals = 2, leadingSign = false, separateSign = false)
    private String f10;
    @CpyBeanGMapper.CpyField(pos = 6, length = 5, type = 'S', decimals = 2, leadingSign = false, separateSign = false)
    private String f11;

    public String getF5() {
      return f5;
    }

    public void setF5(String f5) {
      this.f5 = f5;
    }

    public String getF6() {
      return f6;
    }

    public void setF6(String f6) {
      this.f6 = f6;
    }

    public String getF7() {
      return f7;
    }

    public void setF7(String f7) {
      this.f7 = f7;
    }

    public String getF8() {
      return f8;
    }

    public void setF8(String f8) {
      this.f8 = f8;
    }

    public String getF9() {
      return f9;
    }

    public void setF9(String f9) {
      this.f9 = f9;
    }

    public String getF10() {
      return f10;
    }

    public void setF10(String f10) {
      this.f10 = f10;
    }

    public String getF11() {
      return f11;
    }

    public void setF11(String f11) {
      this.f11 = f11;
    }

    public static class G3 {
      @CpyBeanGMapper.CpyField(pos = 0, length = 3, type = 'X', decimals = 0, leadingSign = false, separateSign = false)
      private String f12;
      @CpyBeanGMapper.CpyField(pos = 1, length = 3, type = '9', decimals = 0, leadingSign = false, separateSign = false)
      private String f13;

      public String getF12() {
        return f12;
      }

      public void setF12(String f12) {
        this.f12 = f12;
      }

      public String getF13() {
        return f13;
      }

      public void setF13(String f13) {
        this.f13 = f13;
      }
    }

    /**
     * pos 7 follows the seven scalars at 0 to 6; the list is created empty, so getG3 returns a
     * non-null list until setG3 replaces it.
     */
    @CpyBeanGMapper.CpyList(pos = 7, type = G3.class, occurs = 2)
    private List<G3> g3 = new ArrayList<>();

    public List<G3> getG3() {
      return g3;
    }

    public void setG3(List<G3> g3) {
      this.g3 = g3;
    }
  }

  /**
   * This list has occurs 3 at pos 3 and, like g3, starts as an empty ArrayList.
   */
  @CpyBeanGMapper.CpyList(pos = 3, type = G2.class, occurs = 3)
  private List<G2> g2 = new ArrayList<>();

  public List<G2> getG2() {
    return g2;
  }

  public void setG2(List<G2> g2) {
    this.g2 = g2;
  }
}
