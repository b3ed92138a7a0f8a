/*
 * POS Z report callbacks: success receives sale, refund and payment rows, each paired with a
 * totals map, plus discount, tax and other rows; failure receives an error pair.
 */
package androidNetworking.Delegates;

import java.util.List;
import java.util.Map;

public interface GetPOSZReportDelegate extends NetworkManagerDelegate
{
  void getPOSZReportSuccess( List<Map<String,String>> saleList, Map<String,String> saleTotals,
      List<Map<String,String>> refundList, Map<String,String> refundTotals,
      List<Map<String,String>> paymentList, Map<String,String> paymentTotals,
      List<Map<String,String>> discountList, List<Map<String,String>> taxList, List<Map<String,String>> otherList );
  void getPOSZReportFailure( String errorCode, String errorDescription );
}
