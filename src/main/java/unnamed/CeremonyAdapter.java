/*
 * Shows deposit ceremony participants in a RecyclerView, one row each with a name, role icons and
 * an avatar. The adapter reads each row from a list of Pair values, a DepositCeremony plus a
 * Boolean active flag, and hands both to its view holder. The holder resets its role icons and
 * avatar on every bind. It then starts an optional Picasso load whose callbacks write back into
 * the same avatar view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import ir.dradevo.kilid.app.AppConfig;
import ir.dradevo.kilid.common.domain.model.CeremonyRole;
import ir.dradevo.kilid.common.domain.model.DepositCeremony;
import ir.dradevo.kilid.presentation.ui.customview.CircleTextImageView;

import java.util.List;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class CeremonyAdapter extends RecyclerView.Adapter<CeremonyAdapter.CeremonyViewHolder> {
    public final Context context;
    /**
     * Elements must be Pair with a DepositCeremony first and a Boolean second. onBindViewHolder
     * casts both, so other types throw ClassCastException, and a null flag fails when unboxed.
     */
    public final List data;
    /**
     * Avatar size in pixels, read once from resources and passed to the avatar URL builder.
     */
    public final int imageSize;

    public CeremonyAdapter(Context context, List data) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(data, "data");
        this.context = context;
        this.data = data;
        this.imageSize = context.getResources().getDimensionPixelSize(DimenIds.history_image_size);
    }

    public final int getImageSize() {
        return this.imageSize;
    }

    public int getItemCount() {
        return this.data.size();
    }

   
    public void onBindViewHolder(CeremonyViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind((DepositCeremony) ((Pair) this.data.get(position)).getFirst(), (Boolean) ((Pair) this.data.get(position)).getSecond());
    }

   
    public CeremonyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view =
                LayoutInflater.from(parent.getContext()).inflate(LayoutResources.row_ceremony_dialog, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        return new CeremonyViewHolder(view);
    }

    public final class CeremonyViewHolder extends RecyclerView.ViewHolder {
        public final CircleTextImageView avatarView;
        public final ImageView approverView;
        public final TextView nameView;
        public final ImageView signerView;
        public final ImageView stamperView;
        /**
         * Holds the last Picasso target so a rebind can cancel it, and keeps a live reference to
         * it while the load runs.
         */
        private Target imageTarget;

        public CeremonyViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            this.nameView = (TextView) itemView.findViewById(UiResourceIds.name);
            this.avatarView = (CircleTextImageView) itemView.findViewById(UiResourceIds.image);
            this.approverView = (ImageView) itemView.findViewById(UiResourceIds.approver);
            this.signerView = (ImageView) itemView.findViewById(UiResourceIds.signer);
            this.stamperView = (ImageView) itemView.findViewById(UiResourceIds.stamper);
        }

        /**
         * Accessor used from the anonymous Target to reach this holder's avatar view.
         */
        public static final CircleTextImageView avatarOf(CeremonyViewHolder holder) {
            return holder.avatarView;
        }

        public final void hideViews(View... views) {
            for (View view : views) {
                ViewVisibility.hide(view);
            }
        }

        public final void bind(DepositCeremony ceremony, final boolean active) {
            Intrinsics.checkNotNullParameter(ceremony, "ceremony");
            this.nameView.setText(ceremony.getName());
            // Holders are recycled, so all three role icons are hidden first and only roles
            // present in this ceremony turn theirs back on. A role listed twice just shows the
            // same icon again.
            hideViews(this.approverView, this.signerView, this.stamperView);
            for (CeremonyRole role : ceremony.getRoles()) {
                switch (role) {
                    case STAMPERS:
                        ViewVisibility.show(this.stamperView);
                        break;
                    case SIGNER:
                        ViewVisibility.show(this.signerView);
                        break;
                    case APPROVER:
                        ViewVisibility.show(this.approverView);
                        break;
                    default:
                        break;
                }
            }
            TextView textView = this.nameView;
            Intrinsics.checkNotNullExpressionValue(textView, "nameTv");
            TextFormatter.setTextColorRes(textView, active ? ColorIds.default_text_color : ColorIds.primary_text_color);
            CircleTextImageView avatar = this.avatarView;
            // Resets the avatar to initials over a colored image before any load, undoing alpha
            // and a bitmap left by an earlier row; active picks primary_color, inactive
            // unsigned_color.
            avatar.setAlpha((float) 1);
            avatar.setShowText(true);
            avatar.setName(ceremony.getFirstName(), ceremony.getLastName());
            avatar.setImageResource(active ? ColorIds.primary_color : ColorIds.unsigned_color);
            // Cancels a load started for the row previously bound here, so a late bitmap cannot
            // land on this row's avatar.
            if (imageTarget != null) Picasso.get().cancelRequest(imageTarget);
            // Without an avatar path, or with avatars turned off in AppConfig, the row keeps the
            // initials set above.
            if (ceremony.getAvatar() != null && AppConfig.getInstance().isAvatarEnabled()) {
                Picasso loader = Picasso.get();
                AppConfig config = AppConfig.getInstance();
                String avatarPath = ceremony.getAvatar();
                String avatarUrl = config.getAvatarUrl(avatarPath == null ? "" : avatarPath, CeremonyAdapter.this.getImageSize());
                loader.load(avatarUrl).into(imageTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                        CircleTextImageView view = CeremonyViewHolder.avatarOf(CeremonyViewHolder.this);
                        view.setShowText(false);
                        view.setImageBitmap(bitmap);
                        // The loaded bitmap replaces the initials, and inactive rows are dimmed to
                        // 0.4 alpha.
                        view.setAlpha(active ? 1.0f : 0.4f);
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        Intrinsics.checkNotNullParameter(e, "e");
                        // On failure the initials stay shown, and the name is set again from the
                        // ceremony captured at bind time.
                        CeremonyViewHolder.avatarOf(CeremonyViewHolder.this).setName(ceremony.getFirstName(), ceremony.getLastName());
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                });
            }
        }
    }

}
