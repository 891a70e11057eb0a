/*
 * Binds a list of company details to rows on the account edit screen. Each row view is inflated
 * once, its three text views are looked up once in the view holder, and each bind only sets the
 * name, address and VAT id of the company at that position.
 */
package com.bosch.ptmt.measron.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bosch.ptmt.measron.model.profile.CompanyDetails;
import com.bosch.ptmt.na.measrOn.R;

import java.util.List;

/** Lists the user's companies on the account edit screen: name, address and VAT id. */
public class CompanyDetailsAdapter extends RecyclerView.Adapter<CompanyDetailsAdapter.ViewHolder> {

    private final List<CompanyDetails> companyDetails;

    public CompanyDetailsAdapter(List<CompanyDetails> companyDetails) {
        // The list is kept by reference; the row count and contents always come from it.
        this.companyDetails = companyDetails;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated without attaching it, because RecyclerView attaches rows itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_company_details, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CompanyDetails company = companyDetails.get(position);
        holder.name.setText(company.getCompanyName());
        holder.address.setText(company.getCompanyAddress());
        holder.vatId.setText(company.getVatId());
    }

    @Override
    public int getItemCount() {
        return companyDetails.size();
    }

    /**
     * Holds the looked-up text views so that rebinding a recycled row does not search its view
     * tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;
        final TextView vatId;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_company_name);
            address = view.findViewById(R.id.txt_company_address);
            vatId = view.findViewById(R.id.txt_company_vat_id);
        }
    }
}
