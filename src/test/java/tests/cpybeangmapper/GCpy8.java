/*
 * Declares a CpyBeanGMapper layout that repeats one trio of fields three times: a length-4 '9'
 * int, a length-3 'X' String and a length-4 'S' double with 1 decimal, leadingSign false and
 * separateSign true. The top level holds the first trio at pos 0 to 2, then a single G1 at pos 3
 * with occurs -1 and a G2 list with occurs 4 at pos 4. Each group class numbers its own trio from
 * 0 again.
 */
package tests.cpybeangmapper;

import com.fenridex.jib.CpyBeanGMapper;

import java.util.ArrayList;
import java.util.List;

public class GCpy8 {
  @CpyBeanGMapper.CpyField(pos = 0, length = 4, type = '9', decimals = 0, leadingSign = false, separateSign = false)
  private int f1;
  @CpyBeanGMapper.CpyField(pos = 1, length = 3, type = 'X', decimals = 0, leadingSign = false, separateSign = false)
  private String f2;
  /**
   * f3 has 1 decimal with separateSign true and leadingSign false; the same settings recur on f6
   * and f9.
   */
  @CpyBeanGMapper.CpyField(pos = 2, length = 4, type = 'S', decimals = 1, leadingSign = false, separateSign = true)
  private double f3;

  public int getF1() {
    return f1;
  }

  public void setF1(int f1) {
    this.f1 = f1;
  }

  public String getF2() {
    return f2;
  }

  public void setF2(String f2) {
    this.f2 = f2;
  }

  public double getF3() {
    return f3;
  }

  public void setF3(double f3) {
    this.f3 = f3;
  }

  public static class G1 {
    @CpyBeanGMapper.CpyField(pos = 0, length = 4, type = '9', decimals = 0, leadingSign = false, separateSign = false)
    private int f4;
    @CpyBeanGMapper.CpyField(pos = 1, length = 3, type = 'X', decimals = 0, leadingSign = false, separateSign = false)
    private String f5;
    @CpyBeanGMapper.CpyField(pos = 2, length = 4, type = 'S', decimals = 1, leadingSign = false, separateSign = true)
    private double f6;

    public int getF4() {
      return f4;
    }

    public void setF4(int f4) {
      this.f4 = f4;
    }

    public String getF5() {
      return f5;
    }

    public void setF5(String f5) {
      this.f5 = f5;
    }

    public double getF6() {
      return f6;
    }

    public void setF6(double f6) {
      this.f6 = f6;
    }
  }

  /**
   * occurs -1 on a single G1 field that is created along with the bean matches the g1 fields of
   * GCpy6 and GCpy7.
   */
  @CpyBeanGMapper.CpyList(pos = 3, type = G1.class, occurs = -1)
  private G1 g1 = new G1();

  public G1 getG1() {
    return g1;
  }

  public void setG1(G1 g1) {
    this.g1 = g1;
  }

  public static class G2 {
    @CpyBeanGMapper.CpyField(pos = 0, length = 4, type = '9', decimals = 0, leadingSign = false, separateSign = false)
    private int f7;
    @CpyBeanGMapper.CpyField(pos = 1, length = 3, type = 'X', decimals = 0, leadingSign = false, separateSign = false)
    private String f8;
    @CpyBeanGMapper.CpyField(pos = 2, length = 4, type = 'S', decimals = 1, leadingSign = false, separateSign = true)
    private double f9;

    public int getF7() {
      return f7;
    }

    public void setF7(int f7) {
      this.f7 = f7;
    }

    public String getF8() {
      return f8;
    }

    public void setF8(String f8) {
      this.f8 = f8;
    }

    public double getF9() {
      return f9;
    }

    public void setF9(double f9) {
      this.f9 = f9;
    }
  }

  /**
   * The list starts as an empty ArrayList; occurs 4 is only the count given on the annotation, and
   * nothing in this class fills the list.
   */
  @CpyBeanGMapper.CpyList(pos = 4, type = G2.class, occurs = 4)
  private List<G2> g2 = new ArrayList<>();

  public List<G2> getG2() {
    return g2;
  }

  public void setG2(List<G2> g2) {
    this.g2 = g2;
  }
}
