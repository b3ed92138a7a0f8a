/*
 * Drives the payment screen's RecyclerView. Each row is one PaymentView from a list the fragment
 * supplies through setPaymentViews, and the row's ViewSection ordinal doubles as its view type.
 * onCreateViewHolder inflates one layout per section. onBindViewHolder calls the holder's setView,
 * which finds the row's widgets, stores them into that PaymentView object, attaches listeners and
 * publishes the object through adapter fields such as voucherDetails, amountCharged and the
 * companion's creditCardDetails. The row is then filled from ZauiCartCache's current cart and from
 * the fragment's selections and amounts. Row taps and pay-pad keys go straight to the fragment,
 * while edited amounts reach PaymentViewListener when their field loses focus.
 */
package com.ixbedor.zauimobile.adapters

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidNetworking.Cache.ZauiCartActivity
import androidNetworking.Cache.ZauiCartCache
import androidNetworking.Cache.ZauiCartIdCache
import androidNetworking.Cache.ZauiCartProduct
import androidNetworking.Cache.ZauiInventoryCache

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.data.paymentMethods.AmountChargedView
import com.ixbedor.zauimobile.data.paymentMethods.CCDetailsView
import com.ixbedor.zauimobile.data.paymentMethods.CartItemView
import com.ixbedor.zauimobile.data.paymentMethods.ChangeDueView
import com.ixbedor.zauimobile.data.paymentMethods.DiscountItemView
import com.ixbedor.zauimobile.data.paymentMethods.DiscountOverrideView
import com.ixbedor.zauimobile.data.paymentMethods.GiftCertificateAmountView
import com.ixbedor.zauimobile.data.paymentMethods.GiftCertificateDetailsView
import com.ixbedor.zauimobile.data.paymentMethods.OrderDetailsView
import com.ixbedor.zauimobile.data.paymentMethods.PayPadView
import com.ixbedor.zauimobile.data.paymentMethods.PaymentView
import com.ixbedor.zauimobile.data.paymentMethods.PaymentView.ViewSection
import com.ixbedor.zauimobile.data.paymentMethods.ProcessPaymentView
import com.ixbedor.zauimobile.data.paymentMethods.PromoCodeDetailsView
import com.ixbedor.zauimobile.data.paymentMethods.RefundAmountView
import com.ixbedor.zauimobile.data.paymentMethods.RefundPNREFView
import com.ixbedor.zauimobile.data.paymentMethods.RefundTransactionsView
import com.ixbedor.zauimobile.data.paymentMethods.SelectedCurrencyView
import com.ixbedor.zauimobile.data.paymentMethods.VoucherCompanyView
import com.ixbedor.zauimobile.data.paymentMethods.VoucherDetailsView
import com.ixbedor.zauimobile.fragments.OrderCompleteFragment
import com.ixbedor.zauimobile.fragments.PayNowFragment
import com.ixbedor.zauimobile.fragments.PaymentFragment

import java.util.Locale

/**
 * Holds the fragment as the click target for rows and as the source of selections and amounts, and
 * holds the listener that receives edited amounts. The constructor sets no list, so
 * setPaymentViews must run before the RecyclerView asks for the item count or for any row.
 */
class PaymentAdapter(fragment: PaymentFragment, listener: PaymentViewListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks fired from the focus listeners of the discount-override, gift-certificate-amount
     * and refund-amount fields when those fields lose focus. Each receives the field's text
     * exactly as typed and unparsed.
     */
    interface PaymentViewListener {
        /**
         * Receives the discount-override field text; getDiscountOverrideString returns the same
         * text on demand.
         */
        fun discountOverrideAmountChanged(amount: String)
        /**
         * Receives the gift-certificate amount field text each time that field loses focus.
         */
        fun giftCertificateAmountChanged(amount: String)
        /**
         * Receives the refund amount field text each time that field loses focus.
         */
        fun refundAmountChanged(amount: String)
    }
    
    /**
     * Also passed as the OnClickListener for every clickable row and pay-pad key, so all taps
     * arrive at the fragment's onClick.
     */
    private val mFragment: PaymentFragment = fragment
    private val mListener: PaymentViewListener = listener
    /**
     * Rows in display order: RecyclerView position n is paymentViews[n]. It is unset until
     * setPaymentViews runs, and reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var paymentViews: List<PaymentView>
    /**
     * Set by the promo-code holder when it binds, and read through promoCodeDetails below.
     */
    private lateinit var promoCode: PromoCodeDetailsView
    /**
     * This field and the lateinit fields after it are assigned in their holders' setView, so each
     * points at the PaymentView of the most recently bound row of that section. Reading one whose
     * section has not been bound throws.
     */
    lateinit var voucherDetails: VoucherDetailsView
        private set
    lateinit var giftCertificateDetails: GiftCertificateDetailsView
        private set
    lateinit var giftCertificateAmount: GiftCertificateAmountView
        private set
    lateinit var discountOverride: DiscountOverrideView
        private set
    lateinit var refundAmount : RefundAmountView
        private set
    lateinit var refundPNREF : RefundPNREFView
        private set
    private lateinit var payPad: PayPadView
    /**
     * Nullable rather than lateinit: it stays null until an amount-charged row binds. The pay-pad
     * binding reads it to pick a currency and falls back to the local currency while it is null.
     */
    var amountCharged: AmountChargedView? = null
        private set
    /**
     * Null until a change-due row binds; after that it is the ChangeDueView whose changeDueAmount
     * text onBindViewHolder fills.
     */
    var changeDue: ChangeDueView? = null
        private set
    /**
     * Set when the process-payment row binds. processPaymentPressed, processPaymentFailure and the
     * text fields' focus listeners all check isInitialized before touching it, so they act only
     * after that row exists.
     */
    private lateinit var processPaymentButton: ProcessPaymentView

    /**
     * Linear search that returns the index of the first row with the given section, or -1 when
     * none matches. For rows [ORDER_DETAILS, CC_DETAILS, PROCESS_PAYMENT], asking for
     * SECTION_PROCESS_PAYMENT returns 2 and asking for SECTION_PAY_PAD returns -1. paymentViews
     * must already be set.
     */
    fun getViewPosition(section: ViewSection): Int {
        var index = 0
        for (paymentView in paymentViews) {
            if (paymentView.section == section) {
                return index
            }
            index++
        }
        return -1
    }

    /**
     * This function, onCreateViewHolder and onBindViewHolder all compare against the same enum
     * ordinals, so they always agree on the view type. Two rows of the same section share recycled
     * holders.
     */
    override fun getItemViewType(position: Int): Int {
        // Just need an integer to represent the ViewHolder type, simply use section ordinal
        return paymentViews[position].section.ordinal
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // create a new view
        val inflater = LayoutInflater.from(parent.context)
        // Assigned exactly once in the branch chain below. Each branch pairs one section with its
        // layout and holder class, and inflates with attachToRoot false because RecyclerView
        // attaches the view itself.
        val viewHolder: RecyclerView.ViewHolder

        if (viewType == ViewSection.SECTION_ORDER_DETAILS.ordinal) {
            val view = inflater.inflate(R.layout.item_payment_order_details, parent, false)
            viewHolder = ViewHolderOrderDetails(view)
        } else if (viewType == ViewSection.SECTION_CC_DETAILS.ordinal) {
            val view = inflater.inflate(R.layout.item_payment_cc_details, parent, false)
            viewHolder = ViewHolderCCDetails(view)
        } else if (viewType == ViewSection.SECTION_CART_ITEMS.ordinal) {
            val view = inflater.inflate(R.layout.item_payment_cart_item, parent, false)
            viewHolder = ViewHolderCartItem(view)
        } else if (viewType == ViewSection.SECTION_VOUCHER_DETAILS.ordinal) {
            val view = inflater.inflate(R.layout.item_payment_voucher_details, parent, false)
            viewHolder = ViewHolderVoucherDetails(view)
        } else if (viewType == ViewSection.SECTION_VOUCHER_COMPANY.ordinal) {
            val view =  inflater.inflate(R.layout.item_payment_voucher_company, parent, false)
            viewHolder = ViewHolderVoucherCompany(view)
        } else if (viewType == ViewSection.SECTION_PROMO_CODE_DETAILS.ordinal) {
            val view = inflater.inflate(R.layout.item_payment_promo_code_details, parent, false)
            viewHolder = ViewHolderPromoCodeDetails(view)
        } else if (viewType == ViewSection.SECTION_DISCOUNTS.ordinal) {
            val view =  inflater.inflate(R.layout.item_payment_discount, parent, false)
            viewHolder = ViewHolderDiscountItem(view)
        } else if (viewType == ViewSection.SECTION_DISCOUNT_OVERRIDE.ordinal) {
            val view =  inflater.inflate(R.layout.item_payment_discount_override, parent, false)
            viewHolder = ViewHolderDiscountOverride(view)
        } else if (viewType == ViewSection.SECTION_GIFT_CERTIFICATE_DETAILS.ordinal) {
            val view =  inflater.inflate(R.layout.item_payment_gift_certificate_details, parent, false)
            viewHolder = ViewHolderGiftCertificateDetails(view)
        } else if (viewType == ViewSection.SECTION_GIFT_CERTIFICATE_AMOUNT.ordinal) {
            val view =  inflater.inflate(R.layout.item_payment_gift_certificate_amount, parent, false)
            viewHolder = ViewHolderGiftCertificateAmount(view)
        } else if (viewType == ViewSection.SECTION_REFUND_AMOUNT.ordinal) {
            val view =  inflater.inflate(R.layout.item_payment_refund_amount, parent, false)
            viewHolder = ViewHolderRefundAmount(view)
        } else if (viewType == ViewSection.SECTION_REFUND_PNREF.ordinal) {
            val view =  inflater.inflate(R.layout.item_payment_refund_pnref, parent, false)
            viewHolder = ViewHolderRefundPNREF(view)
        } else if (viewType == ViewSection.SECTION_TRANSACTIONS.ordinal) {
            val view =  inflater.inflate(R.layout.item_payment_refund_transactions, parent, false)
            viewHolder = ViewHolderRefundTransactions(view)
        } else if (viewType == ViewSection.SECTION_AMOUNT_CHARGED.ordinal) {
            val view =  inflater.inflate(R.layout.item_payment_amount_charged, parent, false)
            viewHolder = ViewHolderAmountCharged(view)
        } else if (viewType == ViewSection.SECTION_CHANGE_DUE.ordinal) {
            val view =  inflater.inflate(R.layout.item_payment_change_due, parent, false)
            viewHolder = ViewHolderChangeDue(view)
        } else if (viewType == ViewSection.SECTION_PAY_PAD.ordinal) {
            val view =  inflater.inflate(R.layout.item_payment_pay_pad, parent, false)
            viewHolder = ViewHolderPayPad(view)
        } else if (viewType == ViewSection.SECTION_PROCESS_PAYMENT.ordinal) {
            val view =  inflater.inflate(R.layout.item_payment_process_payment, parent, false)
            viewHolder = ViewHolderProcessPayment(view)
        } else if (viewType == ViewSection.SECTION_SELECTED_CURRENCY.ordinal) {
            val view =  inflater.inflate(R.layout.item_payment_selected_currency, parent, false)
            viewHolder = ViewHolderSelectedCurrency(view)
        } else {
            // A view type that matches no section above gets an order-details holder wrapped
            // around a bare View, with no layout inflated.
            viewHolder = ViewHolderOrderDetails(View(mFragment.context))
        }

        return viewHolder
    }

    /**
     * Each branch first calls the holder's setView, so the PaymentView at this position holds this
     * holder's widgets, and then fills text from the cart cache or the fragment. setView runs on
     * every bind, so a recycled holder rewires its listeners and the adapter fields follow the row
     * of each section bound last.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This is the section ordinal from getItemViewType, the same number onCreateViewHolder
        // matched when it created the holder. The holder casts below rely on that pairing.
        val sectionOrdinal= getItemViewType(position)
        // Fetched on every bind, so each row shows the current cart's values at bind time. Shown
        // values stay unchanged until the row is bound again.
        val cartIdCache: ZauiCartIdCache = ZauiCartCache.getInstance().currentCartIdCache

        if (sectionOrdinal == ViewSection.SECTION_ORDER_DETAILS.ordinal) {
            val orderDetailsHolder = holder as ViewHolderOrderDetails
            // setView must run before the text is written, because it is what points
            // remainingBalance at this holder's TextView.
            orderDetailsHolder.setView(position)
            orderDetailsHolder.orderDetailsView.remainingBalance.text = cartIdCache.remainingBalance
            // Side effect of binding: the remaining balance shown is also stored in
            // OrderCompleteFragment's shared transAmount field.
            OrderCompleteFragment.transAmount = cartIdCache.remainingBalance

        } else if (sectionOrdinal == ViewSection.SECTION_CC_DETAILS.ordinal) {
            val ccHolder = holder as ViewHolderCCDetails
            ccHolder.setView(position)

        } else if (sectionOrdinal == ViewSection.SECTION_CART_ITEMS.ordinal) {
            val cartItemHolder = holder as ViewHolderCartItem
            cartItemHolder.setView(position)

            // The fragment's selected cart item decides both label and amount. With nothing
            // selected, the row shows the select_cart_item prompt and an empty amount.
            val cartItem = mFragment.mSelectedCartItem
            if (cartItem != null) {
                cartItemHolder.cartItemView.cartItemName.text = cartItem.name
                // Products and activities keep their totals in differently named properties, and
                // any other item type shows an empty amount.
                val total = when (cartItem) {
                    is ZauiCartProduct -> {
                        cartItem.total
                    }
                    is ZauiCartActivity -> {
                        cartItem.totalCost
                    }
                    else -> {
                        ""
                    }
                }
                cartItemHolder.cartItemView.cartItemAmount.text = total
            } else {
                cartItemHolder.cartItemView.cartItemName.text = mFragment.resources.getString(R.string.select_cart_item)
                cartItemHolder.cartItemView.cartItemAmount.text = ""
            }

        } else if (sectionOrdinal == ViewSection.SECTION_VOUCHER_DETAILS.ordinal) {
            val voucherDetailsHolder = holder as ViewHolderVoucherDetails
            voucherDetailsHolder.setView(position)

        } else if (sectionOrdinal == ViewSection.SECTION_VOUCHER_COMPANY.ordinal) {
            val companyHolder = holder as ViewHolderVoucherCompany
            companyHolder.setView(position)

            // Shows the selected company's optionName, or the select_company prompt when no
            // company has been chosen yet.
            val company = mFragment.mSelectedCompany
            if (company != null) {
                companyHolder.voucherCompanyView.voucherCompany.text = company.optionName
            } else {
                companyHolder.voucherCompanyView.voucherCompany.text = mFragment.resources.getString(R.string.select_company)
            }

        } else if (sectionOrdinal == ViewSection.SECTION_PROMO_CODE_DETAILS.ordinal) {
            val promoCodeHolder = holder as ViewHolderPromoCodeDetails
            promoCodeHolder.setView(position)
            
        } else if (sectionOrdinal == ViewSection.SECTION_DISCOUNTS.ordinal) {
            val discountHolder = holder as ViewHolderDiscountItem
            discountHolder.setView(position)

            val discount = mFragment.mSelectedDiscountItem
            if (discount != null) {
                discountHolder.discountItemView.discountName.text = discount.optionName

                // An exact, case-sensitive match on the string Percentage; every other option type
                // is shown as a currency amount.
                if (discount.optionType == "Percentage") {
                    // optionRate is parsed as a Double, so non-numeric text throws
                    // NumberFormatException. With rate 15 and an English default locale this shows
                    // 15.00%. The default locale also decides the decimal separator.
                    val percentDiscountAmount  = String.format(Locale.getDefault(), "%.2f", discount.optionRate.toDouble()) + "%"
                    discountHolder.discountItemView.discountAmount.text = percentDiscountAmount
                } else {
                    // A non-percentage rate is passed as text to the cart cache, which formats it
                    // in the local currency.
                    val discountAmount  = cartIdCache.formatAsLocalCurrencyWithAmount(discount.optionRate)
                    discountHolder.discountItemView.discountAmount.text = discountAmount
                }
            } else {
                // With no discount selected, the name is reset to the prompt and the amount is
                // cleared.
                discountHolder.discountItemView.discountName.text = mFragment.resources.getString(R.string.select_discount)
                discountHolder.discountItemView.discountAmount.text = ""
            }
        } else if (sectionOrdinal == ViewSection.SECTION_DISCOUNT_OVERRIDE.ordinal) {
            val discountOverrideHolder = holder as ViewHolderDiscountOverride
            discountOverrideHolder.setView(position)

        } else if (sectionOrdinal == ViewSection.SECTION_GIFT_CERTIFICATE_DETAILS.ordinal) {
            val giftCertificateDetailsHolder = holder as ViewHolderGiftCertificateDetails
            giftCertificateDetailsHolder.setView(position)

        } else if (sectionOrdinal == ViewSection.SECTION_GIFT_CERTIFICATE_AMOUNT.ordinal) {
            val giftCertificateAmountHolder = holder as ViewHolderGiftCertificateAmount
            giftCertificateAmountHolder.setView(position)

        } else if (sectionOrdinal == ViewSection.SECTION_REFUND_AMOUNT.ordinal) {
            val refundAmountHolder = holder as ViewHolderRefundAmount
            refundAmountHolder.setView(position)

        } else if (sectionOrdinal == ViewSection.SECTION_REFUND_PNREF.ordinal) {
            val refundPNREFHolder = holder as ViewHolderRefundPNREF
            refundPNREFHolder.setView(position)

        } else if (sectionOrdinal == ViewSection.SECTION_TRANSACTIONS.ordinal) {
            val transactionHolder = holder as ViewHolderRefundTransactions
            transactionHolder.setView(position)

        } else if (sectionOrdinal == ViewSection.SECTION_AMOUNT_CHARGED.ordinal) {
            val amountHolder = holder as ViewHolderAmountCharged
            amountHolder.setView(position)

            // The payment method is already on the AmountChargedView, and setView does not change
            // it. Each branch below builds a label from the inventory cache's name for a fixed
            // code, plus an amount string and an icon resource.
            val paymentMethod = amountHolder.amountChargedView.paymentMethod
            var paymentChargedAmount = ""
            var paymentChargedType = ""
            // Stays 0 for methods whose branch picks no icon, and 0 is still passed to
            // setImageResource below.
            var paymentChargedIcon = 0

            when (paymentMethod) {
                PayNowFragment.PaymentMethod.PAYMENT_CASH -> {
                    val name = ZauiInventoryCache.getInstance().getPaymentMethodName("2002")
                    paymentChargedType = "$name Payment"
                    // Cash, credit card, traveller cheque and debit payments format the amount in
                    // the selected currency. The last argument is whether that currency is not the
                    // local one.
                    paymentChargedAmount = cartIdCache.formatAsCurrency(cartIdCache.selectedCurrency, mFragment.getAmountToProcess(), false, !cartIdCache.selectedCurrency.isLocalCurrency)
                    paymentChargedIcon = R.drawable.ic_banknotes
                }
                PayNowFragment.PaymentMethod.PAYMENT_CASH_CREDIT -> {
                    val name = ZauiInventoryCache.getInstance().getPaymentMethodName("2002")
                    paymentChargedType = "$name Refund"
                    // Refund branches show the fragment's amount string as it is, without any
                    // currency formatting.
                    paymentChargedAmount = mFragment.getAmountToProcess()
                    paymentChargedIcon = R.drawable.ic_banknotes_refund
                }
                PayNowFragment.PaymentMethod.PAYMENT_CREDIT_CARD -> {
                    val name = ZauiInventoryCache.getInstance().getPaymentMethodName("2000")
                    paymentChargedType = "$name Payment"
                    paymentChargedAmount = cartIdCache.formatAsCurrency(cartIdCache.selectedCurrency, mFragment.getAmountToProcess(), false, !cartIdCache.selectedCurrency.isLocalCurrency)
                    paymentChargedIcon = R.drawable.ic_credit_card
                }
                PayNowFragment.PaymentMethod.PAYMENT_CREDIT_CARD_CREDIT -> {
                    val name = ZauiInventoryCache.getInstance().getPaymentMethodName("2000")
                    paymentChargedType = "$name Refund"
                    paymentChargedAmount = mFragment.getAmountToProcess()
                    paymentChargedIcon = R.drawable.ic_credit_card_refund
                }
                PayNowFragment.PaymentMethod.PAYMENT_VOUCHER -> {
                    val name = ZauiInventoryCache.getInstance().getPaymentMethodName("2004")
                    paymentChargedType = "$name Payment"
                    // Voucher, gift certificate, promo code and discount amounts are also shown
                    // unformatted, like the refunds.
                    paymentChargedAmount = mFragment.getAmountToProcess()
                    paymentChargedIcon = R.drawable.ic_ticket
                }
                PayNowFragment.PaymentMethod.PAYMENT_GIFT_CERTIFICATE -> {
                    val name = ZauiInventoryCache.getInstance().getPaymentMethodName("2001")
                    paymentChargedType = "$name Payment"
                    paymentChargedAmount = mFragment.getAmountToProcess()
                    paymentChargedIcon = R.drawable.ic_gift
                }
                PayNowFragment.PaymentMethod.PAYMENT_PROMO_CODE -> {
                    val name = ZauiInventoryCache.getInstance().getPaymentMethodName("2037")
                    paymentChargedType = "$name Payment"
                    paymentChargedAmount = mFragment.getAmountToProcess()
                }
                PayNowFragment.PaymentMethod.PAYMENT_DISCOUNT -> {
                    val name = ZauiInventoryCache.getInstance().getPaymentMethodName("2007")
                    // The discount label is the method name alone, without the Payment suffix the
                    // other branches add.
                    paymentChargedType = name
                    paymentChargedAmount = mFragment.getAmountToProcess()
                    paymentChargedIcon = R.drawable.ic_pricetag
                }
                PayNowFragment.PaymentMethod.PAYMENT_CHEQUE -> {
                    val name = ZauiInventoryCache.getInstance().getPaymentMethodName("2006")
                    paymentChargedType = "$name Payment"
                    // Cheque and gift-card amounts use local-currency formatting rather than the
                    // selected currency.
                    paymentChargedAmount = cartIdCache.formatAsLocalCurrencyWithAmount(mFragment.getAmountToProcess())
                }
                PayNowFragment.PaymentMethod.PAYMENT_TRAVELLER_CHEQUE -> {
                    val name = ZauiInventoryCache.getInstance().getPaymentMethodName("2005")
                    paymentChargedType = "$name Payment"
                    paymentChargedAmount = cartIdCache.formatAsCurrency(cartIdCache.selectedCurrency, mFragment.getAmountToProcess(), false, !cartIdCache.selectedCurrency.isLocalCurrency)
                }
                PayNowFragment.PaymentMethod.PAYMENT_DEBIT -> {
                    val name = ZauiInventoryCache.getInstance().getPaymentMethodName("2018")
                    paymentChargedType = "$name Payment"
                    paymentChargedAmount = cartIdCache.formatAsCurrency(cartIdCache.selectedCurrency, mFragment.getAmountToProcess(), false, !cartIdCache.selectedCurrency.isLocalCurrency)
                    paymentChargedIcon = R.drawable.ic_credit_card
                }
                PayNowFragment.PaymentMethod.PAYMENT_GIFT_CARD -> {
                    val name = ZauiInventoryCache.getInstance().getPaymentMethodName("2035")
                    paymentChargedType = "$name Payment"
                    paymentChargedAmount = cartIdCache.formatAsLocalCurrencyWithAmount(mFragment.getAmountToProcess())
                    paymentChargedIcon = R.drawable.ic_gift
                }
                else -> {}
            }

            // Written even when no branch matched; in that case the row shows empty text and icon
            // 0.
            amountHolder.amountChargedView.paymentChargedType.text = paymentChargedType
            amountHolder.amountChargedView.paymentChargedIcon.setImageResource(paymentChargedIcon)
            amountHolder.amountChargedView.paymentChargedAmount.text = paymentChargedAmount
            // Side effect: the charged amount text is also stored in OrderCompleteFragment's
            // shared chargedamount field each time this row binds.
            OrderCompleteFragment.chargedamount = paymentChargedAmount

        } else if (sectionOrdinal == ViewSection.SECTION_CHANGE_DUE.ordinal) {
            val dueHolder = holder as ViewHolderChangeDue
            dueHolder.setView(position)
            // The fragment supplies the change due as ready-made text, which is shown unchanged.
            dueHolder.changeDueView.changeDueAmount.text = mFragment.getChangeDue()
            
        } else if (sectionOrdinal == ViewSection.SECTION_PAY_PAD.ordinal) {
            val payPadHolder = holder as ViewHolderPayPad
            payPadHolder.setView(position)

            // Give the 10/20/50 buttons some real money values based on the payment currency
            val paymentMethod = amountCharged?.paymentMethod
            // While amountCharged is null, paymentMethod is null too, so the local currency is
            // used. Only the four methods listed can be in a foreign currency, the same four that
            // use selected-currency formatting in the amount-charged branch.
            val currency = if (paymentMethod == PayNowFragment.PaymentMethod.PAYMENT_CASH || paymentMethod == PayNowFragment.PaymentMethod.PAYMENT_CREDIT_CARD || paymentMethod == PayNowFragment.PaymentMethod.PAYMENT_TRAVELLER_CHEQUE || paymentMethod == PayNowFragment.PaymentMethod.PAYMENT_DEBIT) {
                cartIdCache.selectedCurrency // Local or International currency
            } else {
                cartIdCache.localCurrency // Local currency only
            }

            val button10String: String
            val button20String: String
            val button50String: String

            // Only the exact string after places the symbol behind the number; any other value
            // puts it in front. With symbol $ and position before, the buttons read $10, $20 and
            // $50.
            if (currency.symbolPosition == "after") {
                button10String = "10" + currency.currencySymbol
                button20String = "20" + currency.currencySymbol
                button50String = "50" + currency.currencySymbol
            } else {
                button10String = currency.currencySymbol + "10"
                button20String = currency.currencySymbol + "20"
                button50String = currency.currencySymbol + "50"
            }
            payPadHolder.payPadView.button10.text = button10String
            payPadHolder.payPadView.button20.text = button20String
            payPadHolder.payPadView.button50.text = button50String

        } else if (sectionOrdinal == ViewSection.SECTION_PROCESS_PAYMENT.ordinal) {
            val processPaymentHolder = holder as ViewHolderProcessPayment
            processPaymentHolder.setView(position)

        } else if (sectionOrdinal == ViewSection.SECTION_SELECTED_CURRENCY.ordinal) {
            val currencyHolder = holder as ViewHolderSelectedCurrency
            currencyHolder.setView(position)
            // The label shows the name of the cart's selected currency, read fresh on every bind.
            currencyHolder.selectedCurrencyView.selectedCurrencyLabel.text = cartIdCache.selectedCurrency.currencyName
        }
    }

    /**
     * Throws if setPaymentViews has not been called yet.
     */
    override fun getItemCount() = paymentViews.size

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so a caller that changes
     * rows after the first layout must notify the adapter itself. The list is stored, not copied,
     * so later changes to a mutable list passed in show up here.
     */
    fun setPaymentViews(paymentViews: List<PaymentView>) {
        this.paymentViews = paymentViews
    }

    companion object {
        /**
         * Lives in the companion, so every PaymentAdapter instance shares it. It keeps the last
         * card-details row bound by any of them, even after that adapter is gone.
         */
        var creditCardDetails : CCDetailsView? = null
    }

    /**
     * Reads the shared companion field and throws NullPointerException through !! if no
     * card-details row has been bound yet.
     */
    val creditCardDetails: CCDetailsView get() = Companion.creditCardDetails!!

    /**
     * Read-only access to the promo-code row; throws until that row has been bound.
     */
    val promoCodeDetails: PromoCodeDetailsView get() = promoCode

    /**
     * Disables the process-payment row and replaces its icon text with the spinner string, so the
     * row cannot be pressed again while processing. Does nothing if that row has not been bound.
     */
    fun processPaymentPressed() {
        if (::processPaymentButton.isInitialized) {
            processPaymentButton.rootLayout.isEnabled = false
            processPaymentButton.processPaymentIcon.text = mFragment.resources.getString(R.string.spinner)
        }
    }

    /**
     * Undoes processPaymentPressed by re-enabling the row and clearing the icon text. Also does
     * nothing before the row binds.
     */
    fun processPaymentFailure() {
        if (::processPaymentButton.isInitialized) {
            processPaymentButton.rootLayout.isEnabled = true
            processPaymentButton.processPaymentIcon.text = ""
        }
    }

    /**
     * Raw text of the discount-override field, the same value passed to
     * discountOverrideAmountChanged. Throws if that row has not been bound.
     */
    fun getDiscountOverrideString(): String {
        return discountOverride.overrideDiscount.text.toString()
    }

    /**
     * Raw text of the gift-certificate amount field. Throws if that row has not been bound.
     */
    fun getGiftCertificateAmountString(): String {
        return giftCertificateAmount.giftCertificateAmount.text.toString()
    }

    /**
     * Raw text of the refund amount field. Throws if that row has not been bound.
     */
    fun getRefundAmountString(): String {
        return refundAmount.refundAmount.text.toString()
    }

    /**
     * Raw text of the PNREF field. Throws if that row has not been bound.
     */
    fun getRefundPNREFString() : String {
        return refundPNREF.pnref.text.toString()
    }

    /**
     * Binds the selected-currency row; taps on its root go to the fragment. onBindViewHolder sets
     * the label text after this runs.
     */
    internal inner class ViewHolderSelectedCurrency(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal lateinit var selectedCurrencyView: SelectedCurrencyView

        fun setView(position: Int) {
            selectedCurrencyView = paymentViews[position] as SelectedCurrencyView
            selectedCurrencyView.selectedCurrencyRoot = itemView.findViewById(R.id.payment_selected_currency_root)
            selectedCurrencyView.selectedCurrencyLabel = itemView.findViewById(R.id.payment_selected_currency_label)
            // The fragment itself is the click listener, so it receives this root view and must
            // tell it apart from the other rows' roots.
            selectedCurrencyView.selectedCurrencyRoot.setOnClickListener(mFragment)
        }
    }

    /**
     * Only links the remaining-balance TextView; onBindViewHolder writes its text.
     */
    internal inner class ViewHolderOrderDetails(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal lateinit var orderDetailsView: OrderDetailsView

        fun setView(position: Int) {
            orderDetailsView = paymentViews[position] as OrderDetailsView
            orderDetailsView.remainingBalance = itemView.findViewById(R.id.payment_remaining_balance_amount)
        }
    }

    /**
     * Links the change-due TextView and also publishes the view in the adapter's changeDue field.
     */
    internal inner class ViewHolderChangeDue(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal lateinit var changeDueView: ChangeDueView

        fun setView(position: Int) {
            changeDueView = paymentViews[position] as ChangeDueView
            changeDueView.changeDueAmount = itemView.findViewById(R.id.payment_change_due)
            changeDue = changeDueView
        }
    }

    /**
     * Links the row's four widgets and publishes the view as amountCharged, which the pay-pad
     * binding reads to choose its currency.
     */
    internal inner class ViewHolderAmountCharged(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal lateinit var amountChargedView: AmountChargedView

        fun setView(position: Int) {
            amountChargedView = paymentViews[position] as AmountChargedView
            amountChargedView.paymentChargedRoot = itemView.findViewById(R.id.payment_charged_root)
            amountChargedView.paymentChargedIcon = itemView.findViewById(R.id.payment_charged_icon)
            amountChargedView.paymentChargedType = itemView.findViewById(R.id.payment_charged_type)
            amountChargedView.paymentChargedAmount = itemView.findViewById(R.id.payment_charged_amount)
            amountCharged = amountChargedView
        }
    }

    /**
     * Card-entry row: links the card fields, moves focus from expiry month to year, wires the scan
     * button and publishes itself through the companion.
     */
    internal inner class ViewHolderCCDetails(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal lateinit var ccDetailsView: CCDetailsView
        /**
         * One watcher per holder, so it can be removed and re-added by identity on every bind.
         */
        private val expiryMonthWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Runs after every edit, but focus moves only when the month text is exactly two
            // characters long, for example after typing 0 and then 7.
            override fun afterTextChanged(s: Editable?) {
                // Move on to the year once the month is complete
                if (s != null && s.length == 2) {
                    ccDetailsView.ccExpiryYear.requestFocus()
                }
            }
        }

        fun setView(position: Int) {
            // Search for specific EditText views and make them available
            ccDetailsView = paymentViews[position] as CCDetailsView
            ccDetailsView.ccNameOnCard = itemView.findViewById(R.id.payment_cc_name_on_card)
            ccDetailsView.scanCard = itemView.findViewById(R.id.scanCard)
            ccDetailsView.ccCardNumber = itemView.findViewById(R.id.payment_cc_card_number)
            ccDetailsView.ccExpiryMonth = itemView.findViewById(R.id.payment_cc_expiry_month)
            ccDetailsView.ccExpiryYear = itemView.findViewById(R.id.payment_cc_expiry_year)
            ccDetailsView.ccSecurityCode = itemView.findViewById(R.id.payment_cc_security_code)
            // The holder's single watcher is removed before being added, so a rebound holder
            // keeps exactly one watcher on this EditText.
            ccDetailsView.ccExpiryMonth.removeTextChangedListener(expiryMonthWatcher)
            ccDetailsView.ccExpiryMonth.addTextChangedListener(expiryMonthWatcher)
            // The click handler assumes the fragment's context is MainActivity; the cast throws if
            // it is anything else.
            ccDetailsView.scanCard.setOnClickListener {
                (mFragment.context as MainActivity).scanCardPressed()
            }
            // Published to the companion field, not an instance field, so creditCardDetails on any
            // adapter returns this view.
            PaymentAdapter.creditCardDetails = ccDetailsView
        }
    }

    /**
     * Voucher-number row: Done and Back both clear focus, losing focus hides the keyboard, and the
     * process-payment row is disabled while the field has focus.
     */
    internal inner class ViewHolderVoucherDetails(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal lateinit var voucherDetailsView: VoucherDetailsView

        fun setView(position: Int) {
            // Search for specific EditTextListener views and make them available
            voucherDetailsView = paymentViews[position] as VoucherDetailsView
            voucherDetailsView.voucherNumber = itemView.findViewById(R.id.payment_voucher_number)
            // Returning true consumes only the Done action; other actions return false and get
            // their default handling.
            voucherDetailsView.voucherNumber.setOnEditorActionListener { v, actionId, _ ->
                // Default pressed action
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    v.clearFocus()
                    return@setOnEditorActionListener true
                }
                false
            }
            voucherDetailsView.voucherNumber.setOnKeyPreIme { keyCode, _ ->
                // Back closes the keyboard, so drop the focus with it
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    voucherDetailsView.voucherNumber.clearFocus()
                }
            }
            // Focus loss also comes from the Done and Back handlers above, because both clear
            // focus.
            voucherDetailsView.voucherNumber.onFocusChangeListener = OnFocusChangeListener { v, hasFocus: Boolean ->
                if (!hasFocus) {
                    val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
                // processPaymentButton is lateinit, so it is only toggled once the process-payment
                // row has been bound.
                if (::processPaymentButton.isInitialized) processPaymentButton.rootLayout.isEnabled = !hasFocus
            }
            // Published as the adapter's voucherDetails for callers to read.
            voucherDetails = voucherDetailsView
        }
    }

    /**
     * Company picker row: only links the views and sends taps to the fragment. The label text is
     * set in onBindViewHolder.
     */
    internal inner class ViewHolderVoucherCompany(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal lateinit var voucherCompanyView: VoucherCompanyView

        fun setView(position: Int) {

            voucherCompanyView = paymentViews[position] as VoucherCompanyView
            voucherCompanyView.voucherCompany = itemView.findViewById(R.id.payment_voucher_company)
            voucherCompanyView.voucherRoot = itemView.findViewById(R.id.payment_voucher_root)
            voucherCompanyView.voucherRoot.setOnClickListener(mFragment)
        }
    }

    /**
     * Promo-code row with the same Done, Back and keyboard handling as the voucher field, but its
     * focus listener leaves the process-payment row enabled.
     */
    internal inner class ViewHolderPromoCodeDetails(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private lateinit var promoCodeDetailsView: PromoCodeDetailsView

        fun setView(position: Int) {
            // Search for specific EditTextListener views and make them available
            promoCodeDetailsView = paymentViews[position] as PromoCodeDetailsView
            promoCodeDetailsView.promoCode = itemView.findViewById(R.id.payment_promo_code)
            promoCodeDetailsView.promoCode.setOnEditorActionListener { v, actionId, _ ->
                // Default pressed action
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    v.clearFocus()
                    return@setOnEditorActionListener true
                }
                false
            }
            promoCodeDetailsView.promoCode.setOnKeyPreIme { keyCode, _ ->
                // Back closes the keyboard, so drop the focus with it
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    promoCodeDetailsView.promoCode.clearFocus()
                }
            }
            promoCodeDetailsView.promoCode.onFocusChangeListener = OnFocusChangeListener { v, hasFocus: Boolean ->
                if (!hasFocus) {
                    val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
            // Stored in the private promoCode field that promoCodeDetails exposes.
            promoCode = promoCodeDetailsView
        }
    }

    /**
     * Gift-certificate number row: same focus handling as the voucher field, including disabling
     * the process-payment row, with no listener callback.
     */
    internal inner class ViewHolderGiftCertificateDetails(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal lateinit var giftCertificateDetailsView: GiftCertificateDetailsView

        fun setView(position: Int) {
            // Search for specific EditTextListener views and make them available
            giftCertificateDetailsView = paymentViews[position] as GiftCertificateDetailsView
            giftCertificateDetailsView.giftCertificateNumber = itemView.findViewById(R.id.payment_gift_certificate_number)
            giftCertificateDetailsView.giftCertificateNumber.setOnEditorActionListener { v, actionId, _ ->
                // Default pressed action
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    v.clearFocus()
                    return@setOnEditorActionListener true
                }
                false
            }
            giftCertificateDetailsView.giftCertificateNumber.setOnKeyPreIme { keyCode, _ ->
                // Back closes the keyboard, so drop the focus with it
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    giftCertificateDetailsView.giftCertificateNumber.clearFocus()
                }
            }
            giftCertificateDetailsView.giftCertificateNumber.onFocusChangeListener = OnFocusChangeListener { v, hasFocus: Boolean ->
                if (!hasFocus) {
                    val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
                if (::processPaymentButton.isInitialized) processPaymentButton.rootLayout.isEnabled = !hasFocus
            }
            giftCertificateDetails = giftCertificateDetailsView
        }
    }

    /**
     * Gift-certificate amount row: on losing focus it also sends the field text to
     * giftCertificateAmountChanged.
     */
    internal inner class ViewHolderGiftCertificateAmount(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal lateinit var giftCertificateAmountView: GiftCertificateAmountView

        fun setView(position: Int) {
            // Search for specific EditTextListener views and make them available
            giftCertificateAmountView = paymentViews[position] as GiftCertificateAmountView
            giftCertificateAmountView.giftCertificateAmount = itemView.findViewById(R.id.payment_gift_certificate_amount)
            giftCertificateAmountView.giftCertificateAmount.setOnEditorActionListener { v, actionId, _ ->
                // Default pressed action
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    v.clearFocus()
                    return@setOnEditorActionListener true
                }
                false
            }
            giftCertificateAmountView.giftCertificateAmount.setOnKeyPreIme { keyCode, _ ->
                // Back closes the keyboard, so drop the focus with it
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    giftCertificateAmountView.giftCertificateAmount.clearFocus()
                }
            }
            giftCertificateAmountView.giftCertificateAmount.onFocusChangeListener = OnFocusChangeListener { v, hasFocus: Boolean ->
                if (!hasFocus) {
                    val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                    // Called on every focus loss, even when the text has not changed, so the
                    // listener can receive the same value more than once.
                    mListener.giftCertificateAmountChanged(getGiftCertificateAmountString())
                }
                // Runs on both focus gain and focus loss. Enabled is the opposite of hasFocus, so
                // the process button can be used only while this field is not being edited.
                if (::processPaymentButton.isInitialized) processPaymentButton.rootLayout.isEnabled = !hasFocus
            }
            giftCertificateAmount = giftCertificateAmountView
        }
    }

    /**
     * Refund amount row: sends its text to refundAmountChanged on focus loss and disables the
     * process-payment row while focused.
     */
    internal inner class ViewHolderRefundAmount(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal lateinit var refundAmountView: RefundAmountView

        fun setView(position: Int) {
            // Search for specific EditTextListener views and make them available
            refundAmountView = paymentViews[position] as RefundAmountView
            refundAmountView.refundAmount = itemView.findViewById(R.id.payment_refund_amount)
            refundAmountView.refundAmount.setOnEditorActionListener { v, actionId, _ ->
                // Default pressed action
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    v.clearFocus()
                    return@setOnEditorActionListener true
                }
                false
            }
            refundAmountView.refundAmount.setOnKeyPreIme { keyCode, _ ->
                // Back closes the keyboard, so drop the focus with it
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    refundAmountView.refundAmount.clearFocus()
                }
            }
            refundAmountView.refundAmount.onFocusChangeListener = OnFocusChangeListener { v, hasFocus: Boolean ->
                if (!hasFocus) {
                    val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                    mListener.refundAmountChanged(getRefundAmountString())
                }
                if (::processPaymentButton.isInitialized) processPaymentButton.rootLayout.isEnabled = !hasFocus
            }
            refundAmount = refundAmountView
        }
    }

    /**
     * PNREF entry row: same keyboard and process-button handling as the other fields; its text is
     * read on demand through getRefundPNREFString.
     */
    internal inner class ViewHolderRefundPNREF(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal lateinit var refundPNREFView: RefundPNREFView

        fun setView (position: Int) {
            // Search for specific EditTextListener views and make them available
            refundPNREFView = paymentViews[position] as RefundPNREFView
            refundPNREFView.pnref = itemView.findViewById(R.id.payment_refund_pnref)
            refundPNREFView.pnref.setOnEditorActionListener { v, actionId, _ ->
                // Default pressed action
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    v.clearFocus()
                    return@setOnEditorActionListener true
                }
                false
            }
            refundPNREFView.pnref.setOnKeyPreIme { keyCode, _ ->
                // Back closes the keyboard, so drop the focus with it
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    refundPNREFView.pnref.clearFocus()
                }
            }
            refundPNREFView.pnref.onFocusChangeListener = OnFocusChangeListener { v, hasFocus: Boolean ->
                if ( !hasFocus ) {
                    val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
                if (::processPaymentButton.isInitialized) processPaymentButton.rootLayout.isEnabled = !hasFocus
            }
            refundPNREF = refundPNREFView
        }
    }

    /**
     * Cart item picker row: links the name, amount and root views, and sends taps on the root to
     * the fragment.
     */
    internal inner class ViewHolderCartItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal lateinit var cartItemView: CartItemView

        fun setView(position: Int) {

            cartItemView = paymentViews[position] as CartItemView
            cartItemView.cartItemName = itemView.findViewById(R.id.payment_cart_item_name)
            cartItemView.cartItemAmount = itemView.findViewById(R.id.payment_cart_item_amount)
            cartItemView.cartItemRoot = itemView.findViewById(R.id.payment_cart_item_root)
            cartItemView.cartItemRoot.setOnClickListener(mFragment)
        }
    }

    /**
     * Discount picker row; its name and amount text come from the fragment's selected discount in
     * onBindViewHolder.
     */
    internal inner class ViewHolderDiscountItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal lateinit var discountItemView: DiscountItemView

        fun setView(position: Int) {

            discountItemView = paymentViews[position] as DiscountItemView
            discountItemView.discountName = itemView.findViewById(R.id.payment_discount_name)
            discountItemView.discountAmount = itemView.findViewById(R.id.payment_discount_amount)
            discountItemView.discountRoot = itemView.findViewById(R.id.payment_discount_root)
            discountItemView.discountRoot.setOnClickListener(mFragment)
        }
    }

    /**
     * Discount override row: sends its text to discountOverrideAmountChanged on focus loss and
     * disables the process-payment row while focused.
     */
    internal inner class ViewHolderDiscountOverride(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private lateinit var discountOverrideView: DiscountOverrideView

        fun setView(position: Int) {

            discountOverrideView = paymentViews[position] as DiscountOverrideView
            discountOverrideView.overrideDiscount = itemView.findViewById(R.id.payment_discount_override)
            discountOverrideView.overrideDiscount.setOnEditorActionListener { v, actionId, _ ->
                // Default pressed action
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    v.clearFocus()
                    return@setOnEditorActionListener true
                }
                false
            }
            discountOverrideView.overrideDiscount.setOnKeyPreIme { keyCode, _ ->
                // Back closes the keyboard, so drop the focus with it
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    discountOverrideView.overrideDiscount.clearFocus()
                }
            }
            discountOverrideView.overrideDiscount.onFocusChangeListener = OnFocusChangeListener { v, hasFocus: Boolean ->
                if (!hasFocus) {
                    val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                    mListener.discountOverrideAmountChanged(getDiscountOverrideString())
                }
                if (::processPaymentButton.isInitialized) processPaymentButton.rootLayout.isEnabled = !hasFocus
            }
            discountOverride = discountOverrideView
        }
    }

    /**
     * Pay pad: all sixteen keys share the fragment as click listener, and the fragment receives
     * the clicked view to tell them apart.
     */
    internal inner class ViewHolderPayPad(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal lateinit var payPadView: PayPadView

        fun setView(position: Int) {
            payPadView = paymentViews[position] as PayPadView
            payPadView.button0 = itemView.findViewById(R.id.payment_button_0)
            payPadView.button1 = itemView.findViewById(R.id.payment_button_1)
            payPadView.button2 = itemView.findViewById(R.id.payment_button_2)
            payPadView.button3 = itemView.findViewById(R.id.payment_button_3)
            payPadView.button4 = itemView.findViewById(R.id.payment_button_4)
            payPadView.button5 = itemView.findViewById(R.id.payment_button_5)
            payPadView.button6 = itemView.findViewById(R.id.payment_button_6)
            payPadView.button7 = itemView.findViewById(R.id.payment_button_7)
            payPadView.button8 = itemView.findViewById(R.id.payment_button_8)
            payPadView.button9 = itemView.findViewById(R.id.payment_button_9)
            // The 10, 20 and 50 keys get their currency-aware labels afterwards, in
            // onBindViewHolder.
            payPadView.button10 = itemView.findViewById(R.id.payment_button_10)
            payPadView.button20 = itemView.findViewById(R.id.payment_button_20)
            payPadView.button50 = itemView.findViewById(R.id.payment_button_50)
            payPadView.clearButton = itemView.findViewById(R.id.payment_button_clear)
            payPadView.decimalButton = itemView.findViewById(R.id.payment_button_decimal)
            payPadView.backspaceButton = itemView.findViewById(R.id.payment_button_backspace)

            payPadView.button0.setOnClickListener(mFragment)
            payPadView.button1.setOnClickListener(mFragment)
            payPadView.button2.setOnClickListener(mFragment)
            payPadView.button3.setOnClickListener(mFragment)
            payPadView.button4.setOnClickListener(mFragment)
            payPadView.button5.setOnClickListener(mFragment)
            payPadView.button6.setOnClickListener(mFragment)
            payPadView.button7.setOnClickListener(mFragment)
            payPadView.button8.setOnClickListener(mFragment)
            payPadView.button9.setOnClickListener(mFragment)
            payPadView.button10.setOnClickListener(mFragment)
            payPadView.button20.setOnClickListener(mFragment)
            payPadView.button50.setOnClickListener(mFragment)

            payPadView.clearButton.setOnClickListener(mFragment)
            payPadView.decimalButton.setOnClickListener(mFragment)
            payPadView.backspaceButton.setOnClickListener(mFragment)
            payPad = payPadView
        }
    }

    /**
     * Process-payment row: taps go to the fragment, and the label comes from
     * PaymentFragment.buttonName, read again at each bind.
     */
    internal inner class ViewHolderProcessPayment(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var processPaymentView: ProcessPaymentView

        fun setView(position: Int) {
            processPaymentView = paymentViews[position] as ProcessPaymentView
            processPaymentView.rootLayout = itemView.findViewById(R.id.payment_process_root)
            processPaymentView.processPaymentText = itemView.findViewById(R.id.payment_process_text)
            processPaymentView.processPaymentIcon = itemView.findViewById(R.id.payment_process_icon)
            processPaymentView.rootLayout.setOnClickListener(mFragment)
            // The label reflects buttonName only when this row binds; changing buttonName later
            // has no effect until a rebind.
            processPaymentView.processPaymentText.text = PaymentFragment.buttonName
            // Assigning this field is what lets processPaymentPressed, processPaymentFailure and
            // the focus listeners act on the button.
            processPaymentButton = processPaymentView
        }
    }

    /**
     * Nested list of transactions shown inside one row of the payment list.
     */
    internal inner class ViewHolderRefundTransactions(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private lateinit var refundTransactionsView: RefundTransactionsView
        /**
         * Created once per holder with the fragment, and reused each time this holder is bound
         * again.
         */
        private val mTransactionAdapter = PaymentTransactionAdapter(mFragment)

        fun setView(position: Int) {

            refundTransactionsView = paymentViews[position] as RefundTransactionsView
            refundTransactionsView.transactionsView = itemView.findViewById(R.id.payment_transaction_list)

            // The nested list scrolls along with the payment list
            val layoutManager = object : LinearLayoutManager(itemView.context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            // A new layout manager is created and set on every bind of this holder.
            refundTransactionsView.transactionsView.layoutManager = layoutManager
            // Loaded from divider_recycler_view on every bind, even when the check below skips
            // adding it.
            val divider = DividerItemDecoration(ContextCompat.getDrawable(itemView.context, R.drawable.divider_recycler_view))
            // The divider decoration is added only once to the nested list.
            if (refundTransactionsView.transactionsView.itemDecorationCount == 0) refundTransactionsView.transactionsView.addItemDecoration(divider)
            refundTransactionsView.transactionsView.adapter = mTransactionAdapter
            // Set to GONE, taking no space, when the transaction adapter has no items. The count
            // is checked only at bind time.
            refundTransactionsView.transactionsView.visibility = if (mTransactionAdapter.itemCount > 0) View.VISIBLE else  View.GONE
        }
    }
}
