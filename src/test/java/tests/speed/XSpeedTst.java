/*
 * Uses the XPath mapper's CpyMap instead of CpyBeanAMapper's, and its paths carry no leading dot.
 * Both lists are created empty when an object is built.
 */
package tests.speed;

import com.fenridex.jib.CpyBeanXMapper.CpyMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Speed test bean for the XPath mapper: a list of A, each holding two values and a list of B.
 */
public class XSpeedTst {

	public static class A {

		public static class B {

			@CpyMap(path = "b1")
			private String b1;

			@CpyMap(path = "b2")
			private String b2;

			public String getB1() {
				return b1;
			}

			public String getB2() {
				return b2;
			}

			public void setB1(String b1) {
				this.b1 = b1;
			}

			public void setB2(String b2) {
				this.b2 = b2;
			}
		}

		@CpyMap(path = "a1")
		private String a1;

		@CpyMap(path = "a2")
		private String a2;

		/**
		 * Because it starts as an empty list, getBs().add works on a new A without calling the
		 * setter first.
		 */
		@CpyMap(path = "b", type = B.class)
		private List<B> bs = new ArrayList<>();

		public String getA1() {
			return a1;
		}

		public String getA2() {
			return a2;
		}

		public List<B> getBs() {
			return bs;
		}

		public void setA1(String a1) {
			this.a1 = a1;
		}

		public void setA2(String a2) {
			this.a2 = a2;
		}

		public void setBs(List<B> bs) {
			this.bs = bs;
		}
	}

	/**
	 * Starts empty rather than null, unlike the matching list in ASpeedTst.
	 */
	@CpyMap(path = "a", type = A.class)
	private List<A> as = new ArrayList<>();

	public List<A> getAs() {
		return as;
	}

	public void setAs(List<A> as) {
		this.as = as;
	}
}
