/*
 * Defines one JUnit test that runs the inherited HBase mini-cluster flex helper and requires it to
 * succeed.
 */
package org.apache.slider.providers.hbase.minicluster.flexing

import groovy.transform.CompileStatic
import groovy.util.logging.Slf4j
import org.apache.slider.providers.hbase.minicluster.HBaseMiniClusterTestBase
import org.junit.Test

@CompileStatic
@Slf4j
class TestClusterFlexHMasterFlex1To2 extends HBaseMiniClusterTestBase {

  @Test
  public void testClusterMasterFlex1To2() throws Throwable {
    // Groovy truth applies here, so a false, null or zero result from the helper fails the test.
    assert flexHBaseClusterTestRun("", 1, 2, 1, 1, true)
  }
}
