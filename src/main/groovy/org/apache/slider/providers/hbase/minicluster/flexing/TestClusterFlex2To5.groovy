/*
 * A single JUnit test hands fixed arguments to an inherited mini-cluster helper and passes only if
 * that helper returns a Groovy-true value.
 */
package org.apache.slider.providers.hbase.minicluster.flexing

import groovy.transform.CompileStatic
import org.apache.slider.providers.hbase.minicluster.HBaseMiniClusterTestBase
import org.junit.Test
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@CompileStatic
class TestClusterFlex2To5 extends HBaseMiniClusterTestBase {

  private static final Logger log =
      LoggerFactory.getLogger(TestClusterFlex2To5)

  /**
   Flex an HBase cluster from 2 to 5 region servers
   */

  @Test
  public void testClusterFlex2To5() throws Throwable {
    // Groovy's assert fails the test on a false or null return.
    assert flexHBaseClusterTestRun("", 1, 1, 2, 5, true)
  }

}
