// Stand-in for the hosted checkout SDK's payment method (paymentmethod.PaymentMethod; the SDK isn't in the tree).
package paymentmethod

class PaymentMethod(val type: String? = null)
