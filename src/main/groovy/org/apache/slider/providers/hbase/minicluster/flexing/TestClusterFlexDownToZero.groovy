/*
 * Runs one JUnit test that hands fixed arguments, including a zero in the fifth position, to the
 * inherited flexHBaseClusterTestRun helper.
 */
package org.apache.slider.providers.hbase.minicluster.flexing

import groovy.transform.CompileStatic
import groovy.util.logging.Slf4j
import org.apache.slider.providers.hbase.minicluster.HBaseMiniClusterTestBase
import org.junit.Test

@CompileStatic
@Slf4j
class TestClusterFlexDownToZero extends HBaseMiniClusterTestBase {

  @Test
  public void testClusterFlexDownToZero() throws Throwable {
    // The Groovy assert fails the test unless the helper returns a truthy result.
    assert flexHBaseClusterTestRun(
        "",
        1,
        1,
        1,
        0,
        false)
  }

}
