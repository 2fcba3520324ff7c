/*
 * Runs a single JUnit test that calls the inherited flexHBaseClusterTestRun helper with an empty
 * string, four integers and true, and requires a truthy result.
 */
package org.apache.slider.providers.hbase.minicluster.flexing

import groovy.transform.CompileStatic
import org.apache.slider.providers.hbase.minicluster.HBaseMiniClusterTestBase
import org.junit.Test
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@CompileStatic
class TestClusterFlex1To2 extends HBaseMiniClusterTestBase {
  private static final Logger log =
      LoggerFactory.getLogger(TestClusterFlex1To2)

  @Test
  public void testClusterFlex1To2() throws Throwable {
    // Groovy truth applies, so a false, null or zero return fails the assertion, while any
    // exception from the helper propagates through the throws clause.
    assert flexHBaseClusterTestRun( "", 1, 1, 1, 2, true)
  }

}
