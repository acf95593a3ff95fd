/*
 * Bundles the copybook, mapper and benchmark test classes into one JUnit 4 suite that runs them
 * together.
 */
package com.fenridex.jib.test;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)

@Suite.SuiteClasses({ 
	CopyBookInstanceTest.class, 
	CpyBeanAMapperTest.class, 
	CpyBeanGMapperTest.class, 
	CpyBeanXMapperTest.class,
	CopyBookTest.class,
	MapperTest.class,
	BenchMark.class
}) 

public class AllTests {}
