/*
 * A single JUnit test hands a flex run to the shared HBase mini-cluster base class and requires a
 * truthy result.
 */
package org.apache.slider.providers.hbase.minicluster.flexing

import groovy.util.logging.Slf4j
import org.apache.slider.providers.hbase.minicluster.HBaseMiniClusterTestBase
import org.junit.Test

/**
 * Flex an HBase cluster from 0 to 1 region servers
 */
@Slf4j
class TestClusterFlex0To1 extends HBaseMiniClusterTestBase {

  @Test
  public void testClusterFlex0To1() throws Throwable {
    // Groovy's assert fails the test if the helper returns false, null or another falsy value, as
    // well as if it throws.
    assert flexHBaseClusterTestRun("", 1, 1, 0, 1, false)
  }

}
