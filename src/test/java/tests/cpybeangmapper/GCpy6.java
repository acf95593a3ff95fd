/*
 * Describes a record for CpyBeanGMapper in which every scalar is a CpyField with a position, a
 * length, a type character ('X', '9' or 'S'), a decimal count and two sign flags. Groups are
 * CpyList fields that take the next position in the class that encloses them. Each nested class
 * numbers its positions from 0 again. The top level holds f1 and f2, one G1 at pos 2 and a G2 list
 * at pos 3, and each G2 ends with a G3 list. The field names and Java types match ACpy6 without
 * f14 and f15.
 */
package tests.cpybeangmapper;

import com.fenridex.jib.CpyBeanGMapper;

import java.util.ArrayList;
import java.util.List;

public class GCpy6 {
  @CpyBeanGMapper.CpyField(pos = 0, length = 3, type = 'X', decimals = 0, leadingSign = false, separateSign = false)
  private String f1;
  @CpyBeanGMapper.CpyField(pos = 1, length = 3, type = '9', decimals = 0, leadingSign = false, separateSign = false)
  private int f2;

  public String getF1() {
    return f1;
  }

  public void setF1(String f1) {
    this.f1 = f1;
  }

  public int getF2() {
    return f2;
  }

  public void setF2(int f2) {
    this.f2 = f2;
  }

  public static class G1 {
    @CpyBeanGMapper.CpyField(pos = 0, length = 3, type = 'X', decimals = 0, leadingSign = false, separateSign = false)
    private String f3;
    @CpyBeanGMapper.CpyField(pos = 1, length = 3, type = '9', decimals = 0, leadingSign = false, separateSign = false)
    private int f4;

    public String getF3() {
      return f3;
    }

    public void setF3(String f3) {
      this.f3 = f3;
    }

    public int getF4() {
      return f4;
    }

    public void setF4(int f4) {
      this.f4 = f4;
    }
  }

  /**
   * occurs is -1 here, and the field is a single G1 rather than a List; it starts as a new
   * instance, so getG1 returns a non-null object until setG1 replaces it.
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
    private int f6;
    /**
     * f7 and f8 differ only in leadingSign; both have length 6, 2 decimals and separateSign true.
     */
    @CpyBeanGMapper.CpyField(pos = 2, length = 6, type = 'S', decimals = 2, leadingSign = false, separateSign = true)
    private double f7;
    @CpyBeanGMapper.CpyField(pos = 3, length = 6, type = 'S', decimals = 2, leadingSign = true, separateSign = true)
    private double f8;
    /**
     * f9 is the only 'S' field here with 0 decimals, and it is an int.
     */
    @CpyBeanGMapper.CpyField(pos = 4, length = 4, type = 'S', decimals = 0, leadingSign = true, separateSign = true)
    private int f9;
    /**
     * f10 and f11 both have length 5, 2 decimals and separateSign false; only the type character,
     * '9' against 'S', sets them apart.
     */
    @CpyBeanGMapper.CpyField(pos = 5, length = 5, type = '9', decimals = 2, leadingSign = false, separateSign = false)
    private double f10;
    @CpyBeanGMapper.CpyField(pos = 6, length = 5, type = 'S', decimals = 2, leadingSign = false, separateSign = false)
    private double f11;

    public String getF5() {
      return f5;
    }

    public void setF5(String f5) {
      this.f5 = f5;
    }

    public int getF6() {
      return f6;
    }

    public void setF6(int f6) {
      this.f6 = f6;
    }

    public double getF7() {
      return f7;
    }

    public void setF7(double f7) {
      this.f7 = f7;
    }

    public double getF8() {
      return f8;
    }

    public void setF8(double f8) {
      this.f8 = f8;
    }

    public int getF9() {
      return f9;
    }

    public void setF9(int f9) {
      this.f9 = f9;
    }

    public double getF10() {
      return f10;
    }

    public void setF10(double f10) {
      this.f10 = f10;
    }

    public double getF11() {
      return f11;
    }

    public void setF11(double f11) {
      this.f11 = f11;
    }

    public static class G3 {
      @CpyBeanGMapper.CpyField(pos = 0, length = 3, type = 'X', decimals = 0, leadingSign = false, separateSign = false)
      private String f12;
      @CpyBeanGMapper.CpyField(pos = 1, length = 3, type = '9', decimals = 0, leadingSign = false, separateSign = false)
      private int f13;

      public String getF12() {
        return f12;
      }

      public void setF12(String f12) {
        this.f12 = f12;
      }

      public int getF13() {
        return f13;
      }

      public void setF13(int f13) {
        this.f13 = f13;
      }
    }

    /**
     * The scalars fill pos 0 to 6, so the G3 list takes pos 7; their declared lengths add up to
     * 3+3+6+6+4+5+5 = 32.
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
   * The list starts empty rather than null, and it sits at pos 3 with occurs 3, after f1, f2 and
   * g1.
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
